package sdk.platform.common.base.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A service registry: service key → implementations by index (index 0 is the one in use). */
public interface FactoryProvider {
    HashMap<Class, SparseArray<Object>> getFactories();
}
