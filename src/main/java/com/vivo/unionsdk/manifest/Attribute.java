package com.vivo.unionsdk.manifest;

/** A meta-data name with its value. */
public class Attribute extends ComponentBase {
    private final String value;

    public Attribute(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
