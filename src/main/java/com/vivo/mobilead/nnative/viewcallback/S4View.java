package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 4 (see NativeManager). */
public interface S4View {
}
