// Stand-in for the repackaged ExoPlayer extension (com.vivo.google.android.exoplayer3): the player kinds.
package com.vivo.google.android.exoplayer3.extend;

public final class VideoConstant {
    private VideoConstant() {
    }

    public enum PlayerType {
        EXO, MEDIA
    }
}
