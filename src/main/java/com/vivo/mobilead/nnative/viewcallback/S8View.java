package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 8 (see NativeManager). */
public interface S8View {
}
