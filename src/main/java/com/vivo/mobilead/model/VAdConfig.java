/*
 * Holds the app's start settings as an immutable value: the Builder collects them and build copies
 * them into final fields.
 */
package com.vivo.mobilead.model;

/** What the app hands the SDK's start: its media id, debug logging and its privacy controller. */
public class VAdConfig {
    private final String mediaId;
    private final boolean debug;
    private final VCustomController customController;

    private VAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        debug = builder.debug;
        customController = builder.customController;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isDebug() {
        return debug;
    }

    public VCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private String mediaId;
        /**
         * Defaults when a setter is not called: mediaId and customController stay null, and debug
         * stays false.
         */
        private boolean debug;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController customController) {
            this.customController = customController;
            return this;
        }

        /**
         * Each call copies the builder's current values, so later setter calls affect only configs
         * built afterward.
         */
        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
