package com.vivo.mobilead.constant;

/** Where an ad comes from: the SDK's own server or an ad network. */
public final class AdSource {
    private AdSource() {
    }

    public static final class Type {
        public static final int VIVO = 1;
        public static final int TT = 2;
        public static final int GDT = 3;

        private Type() {
        }
    }
}
