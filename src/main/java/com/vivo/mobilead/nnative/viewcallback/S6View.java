package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 6 (see NativeManager). */
public interface S6View {
}
