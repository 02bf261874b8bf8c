/*
 * Stores a rectangle as four edges that subclasses may set.
 */
package com.vivo.ad.model;

/** The touchable rectangle of an interactive ad view, in px. */
public class TouchArea {
    protected float left;
    protected float top;
    protected float right;
    protected float bottom;

    /**
     * Multiplies every edge, so width and height scale too: left 10 and right 30 scaled by 2 give
     * width 40.
     */
    public void scale(float factor) {
        left *= factor;
        top *= factor;
        right *= factor;
        bottom *= factor;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }
}
