/*
 * Immutable reporting settings made through ConfigBuilder; debug is false unless
 * setDebugMode(true) was called.
 */
package app.sdk.core;

/** Settings of event reporting, made by its ConfigBuilder. */
public class ReportConfig {
    private final boolean debug;

    private ReportConfig(ConfigBuilder builder) {
        debug = builder.debug;
    }

    public boolean getDebug() {
        return debug;
    }

    /**
     * The builder starts with sending on start and on exit both switched on; the disable methods
     * switch them off, and every setter returns the builder so calls chain.
     */
    public static class ConfigBuilder {
        private boolean debug;
        private boolean sendOnStart = true;
        private boolean sendOnExit = true;

        public ConfigBuilder setDebugMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConfigBuilder disableSendOnStart() {
            sendOnStart = false;
            return this;
        }

        public ConfigBuilder disableSendOnExit() {
            sendOnExit = false;
            return this;
        }

        /**
         * Each build() makes a new config from the builder's current values.
         */
        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
