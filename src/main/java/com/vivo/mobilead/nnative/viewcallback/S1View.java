package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 1 (see NativeManager). */
public interface S1View {
}
