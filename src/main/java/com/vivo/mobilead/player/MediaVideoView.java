package com.vivo.mobilead.player;

/** The name the players log under. */
public abstract class MediaVideoView extends BaseVideoView {
    public MediaVideoView(android.content.Context context) {
        super(context);
    }
}
