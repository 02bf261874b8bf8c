package com.zk.dalvitra.lk_view;

import dalvitra.base.EngineUtil;

/**
 * A frame-by-frame image of a scene.
 */
public class FrameView extends ElementView {

    public FrameView(EngineUtil engine) {
        super(engine);
    }
}
