package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 9 (see NativeManager). */
public interface S9View {
}
