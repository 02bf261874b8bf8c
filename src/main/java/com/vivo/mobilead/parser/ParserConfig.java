package com.vivo.mobilead.parser;

/** Facts of this SDK that its reports carry. */
public final class ParserConfig {
    private ParserConfig() {
    }

    public static final class Sdk {
        /** The SDK version sent with ad requests. */
        public static final int version = 6151;

        private Sdk() {
        }
    }
}
