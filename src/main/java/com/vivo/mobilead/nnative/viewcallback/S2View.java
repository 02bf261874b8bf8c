package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 2 (see NativeManager). */
public interface S2View {
}
