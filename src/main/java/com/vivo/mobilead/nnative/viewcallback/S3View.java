package com.vivo.mobilead.nnative.viewcallback;

/** Marks a click view of area 3 (see NativeManager). */
public interface S3View {
}
