package com.zk.dalvitra.lk_view;

import dalvitra.base.EngineUtil;

/**
 * A number drawn with digit images.
 */
public class ImageNumberView extends ElementView {

    public ImageNumberView(EngineUtil engine) {
        super(engine);
    }
}
