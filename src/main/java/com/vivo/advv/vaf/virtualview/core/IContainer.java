package com.vivo.advv.vaf.virtualview.core;

/** A native view that holds a template's root. */
public interface IContainer {
    ViewBase getVirtualView();
}
