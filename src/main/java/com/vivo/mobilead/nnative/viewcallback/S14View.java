package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 14 (see NativeManager). */
public interface S14View {
}
