/*
 * Supplies a Bitmap along with integer height and width values.
 */
package app.ui.events;

import android.graphics.Bitmap;

public interface ImageProvider {
    Bitmap getBitmap();
    int getHeight();
    int getWidth();
}
