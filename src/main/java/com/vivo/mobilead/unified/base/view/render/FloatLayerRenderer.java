package com.vivo.mobilead.unified.base.view.render;

/** What draws the content of an ad's float layers. */
public interface FloatLayerRenderer {
}
