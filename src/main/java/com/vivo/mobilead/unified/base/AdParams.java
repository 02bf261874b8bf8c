package com.vivo.mobilead.unified.base;

/** What the app asks of one ad slot. */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** Width of a native express ad in dp; -1: as wide as the screen. */
    public int getNativeExpressWidth() {
        return -1;
    }

    public int getVideoPolicy() {
        return 0;
    }

    /** A tag the app adds to the ad's requests; none unless set. */
    public String getSourceAppend() {
        return null;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
