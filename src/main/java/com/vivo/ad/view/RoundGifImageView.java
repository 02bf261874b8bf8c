/*
 * An ImageView that decodes image bytes or a file into a static Bitmap. After normal drawing, it
 * paints the area outside a rounded rectangle in a solid overlay color, so the corners look round
 * against a matching background. Rounding needs both a call to setGifRoundWithOverlayColor and a
 * radius above 0.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import java.io.File;

/** An ad image (a GIF shows its first frame) with corners rounded by painting them in an overlay colour. */
public class RoundGifImageView extends ImageView {
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path corners = new Path();
    protected float radius;
    private boolean overlay;

    public RoundGifImageView(Context context) {
        super(context);
    }

    public void setGifRoundWithOverlayColor(int color) {
        overlayPaint.setColor(color);
        overlay = true;
        invalidate();
    }

    public void setGifData(byte[] bytes, File file) {
        Bitmap bitmap = null;
        // The byte array is tried first. A failed decode leaves the current image unchanged
        // instead of clearing it.
        if (bytes != null) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else if (file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay && radius > 0) {
            // The path is rebuilt on each draw, so the shape follows the current size.
            corners.reset();
            corners.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // The full rectangle is clockwise and the rounded one counter-clockwise. Under the
            // path's default non-zero fill, they cancel inside the rounded shape, so only the four
            // corner areas are painted.
            corners.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CCW);
            canvas.drawPath(corners, overlayPaint);
        }
    }
}
