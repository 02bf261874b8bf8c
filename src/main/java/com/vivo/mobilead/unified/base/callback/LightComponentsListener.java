package com.vivo.mobilead.unified.base.callback;

/** The app's side of an ad page's script bridge. */
public interface LightComponentsListener {
}
