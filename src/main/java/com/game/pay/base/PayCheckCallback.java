/*
 * Completes the delayed pay check: on a successful load result it removes the owner's order id
 * from a stored list and saves the URL from the result as the session id for that order. A null or
 * unsuccessful status leaves stored data unchanged.
 */
package com.game.pay.base;

import app.core.text.StringDecoder2;
import callback.ResultCallback;
import app.ui.dialog.ItemLoader;
import app.model.Info;
import app.model.Response2;

public class PayCheckCallback implements ResultCallback {
    public final DelayedPayCheck owner;

    public PayCheckCallback(DelayedPayCheck owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Response2 status, Info info) {
        // A null status counts as failure, so nothing is removed or saved.
        if (status == null || !status.isSuccess()) {
            return;
        }
        ItemLoader loader = ItemLoader.getInstance();
        String cleanupKey = StringDecoder2.decode(new byte[]{}, 74);
        loader.removeStoredEntry(cleanupKey, owner.orderId);
        String checkAgain = status.getUrl();
        ItemLoader.getInstance().saveSessionId(checkAgain, owner.orderId);
    }
}
