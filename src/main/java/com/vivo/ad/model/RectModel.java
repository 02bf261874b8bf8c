package com.vivo.ad.model;

/** A touch area as a template gives it: its four edges. */
public class RectModel extends TouchArea {
    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
