package com.zk.dalvitra.lk_view;

import dalvitra.base.EngineUtil;

/**
 * A text of a scene.
 */
public class TextView extends ElementView {

    public TextView(EngineUtil engine) {
        super(engine);
    }
}
