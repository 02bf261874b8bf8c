package com.vivo.advv.vaf.virtualview.loader;

/** Attribute ids of the templates: an attribute name's id is its {@code String.hashCode()}. */
public class StringLoader {
    public int getStringId(String name, boolean create) {
        return name == null ? 0 : name.hashCode();
    }
}
