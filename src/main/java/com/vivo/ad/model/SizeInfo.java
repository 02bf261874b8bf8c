/*
 * Holds an immutable width and height; neither is checked, so zero or negative sizes pass through.
 */
package com.vivo.ad.model;

/** Width and height in pixels. */
public class SizeInfo {
    private final int width;
    private final int height;

    public SizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
