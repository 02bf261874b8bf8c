package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 5 (see NativeManager). */
public interface S5View {
}
