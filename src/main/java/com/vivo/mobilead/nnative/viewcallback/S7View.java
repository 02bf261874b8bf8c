package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 7 (see NativeManager). */
public interface S7View {
}
