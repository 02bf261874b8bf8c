/*
 * Holds the x and y of a touch on a dialog button, fixed once at construction.
 */
package com.vivo.mobilead.unified.base.view.popup.event;

/** Where a dialog's button was touched. */
public class EventItem {
    private final int x;
    private final int y;

    public EventItem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
