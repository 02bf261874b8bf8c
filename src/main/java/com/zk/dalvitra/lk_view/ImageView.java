package com.zk.dalvitra.lk_view;

import dalvitra.base.EngineUtil;

/**
 * An image of a scene (src, xfermode).
 */
public class ImageView extends ElementView {

    public ImageView(EngineUtil engine) {
        super(engine);
    }

    /** The blend mode the image is drawn with, or null. */
    public String getXfermode() {
        return attributes.get("xfermode");
    }
}
