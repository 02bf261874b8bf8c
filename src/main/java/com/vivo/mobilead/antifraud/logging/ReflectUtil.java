package com.vivo.mobilead.antifraud.logging;

import java.lang.reflect.Field;

/** Reads a class's static fields by name; empty or null when the class or field is not there. */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Field[] getFields(String className) {
        try {
            return Class.forName(className).getFields();
        } catch (Throwable e) {
            return new Field[0];
        }
    }

    public static Object getFieldValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getField(fieldName);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
