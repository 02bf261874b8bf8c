package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

/**
 * The animation of an interactive ad element: the cached animation file (or its URL's image) shown,
 * started, paused and stopped with the element; the kind decides how it loops.
 */
public class InteractAnimView extends ImageView {
    private int type;
    private boolean loop = true;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;

    public InteractAnimView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    /** Shows the animation kept at the path (the cache's copy of the URL); nothing when it is not cached. */
    public void loadAnimation(String path, String url) {
        Bitmap bitmap = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        resumeAnimation();
    }

    public void pauseAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public void resumeAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void stopPlayback() {
        pauseAnimation();
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }
}
