package com.vivo.mobilead.unified.base.view.popup.actions;

import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.unified.base.view.popup.event.EventItem;

/** An action of an ad dialog: 501 close, 502 resume, 503 download, 504 skip, 505 reward click. */
public interface ActionListener {
    void onAction(int action, EventItem item, AdEnvironment.ClickActionType clickActionType);
}
