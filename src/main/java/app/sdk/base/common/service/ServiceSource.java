package app.sdk.base.common.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A service registry: service key → implementations by index (index 0 is the one in use). */
public interface ServiceSource {
    HashMap<Class, SparseArray<Object>> getServices();
}
