package com.vivo.unionsdk;

import android.content.Context;

/** The floating assist entry of the game-service app: whether the SDK asked for it to show. */
public class UiController {
    private final Context context;
    private final int appType;
    private boolean showing;

    public UiController(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void init() {
        showing = false;
    }

    public void show() {
        showing = true;
    }

    public void hide() {
        showing = false;
    }

    public void refresh() {
    }

    public void release() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
