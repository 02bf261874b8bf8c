package app.sdk.core;

/** Settings of event reporting, made by its ConfigBuilder. */
public class ReportConfig {
    private final boolean debug;
    private final boolean sendOnStart;
    private final boolean sendOnExit;

    private ReportConfig(ConfigBuilder builder) {
        debug = builder.debug;
        sendOnStart = builder.sendOnStart;
        sendOnExit = builder.sendOnExit;
    }

    public boolean getDebug() {
        return debug;
    }

    public boolean isSendOnStart() {
        return sendOnStart;
    }

    public boolean isSendOnExit() {
        return sendOnExit;
    }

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

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
