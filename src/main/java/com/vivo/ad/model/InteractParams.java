/*
 * Holds shake and timing settings as a plain mutable bean: each value stays 0 until its setter
 * runs, and no setter checks range or sign.
 */
package com.vivo.ad.model;

/** How an interactive ad reacts: shake thresholds (scaled to the screen) and the active time window (ms). */
public class InteractParams {
    /**
     * Only stored here; this class applies it to none of the other values, so any scaling is left
     * to the caller.
     */
    private float scaleFactor;
    private float shakeRange;
    private float shakeSpeed;
    private float shakeOffset;
    private float shakeInterval;
    private float shakeFactor;
    private long startDelay;
    /**
     * startDelay and endDelay are set independently, so nothing here keeps endDelay after
     * startDelay; readers must not assume the window is non-empty.
     */
    private long endDelay;

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setShakeRange(float shakeRange) {
        this.shakeRange = shakeRange;
    }

    public float getShakeRange() {
        return shakeRange;
    }

    public void setShakeSpeed(float shakeSpeed) {
        this.shakeSpeed = shakeSpeed;
    }

    public float getShakeSpeed() {
        return shakeSpeed;
    }

    public void setShakeOffset(float shakeOffset) {
        this.shakeOffset = shakeOffset;
    }

    public float getShakeOffset() {
        return shakeOffset;
    }

    public void setShakeInterval(float shakeInterval) {
        this.shakeInterval = shakeInterval;
    }

    public float getShakeInterval() {
        return shakeInterval;
    }

    public void setShakeFactor(float shakeFactor) {
        this.shakeFactor = shakeFactor;
    }

    public float getShakeFactor() {
        return shakeFactor;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setEndDelay(long endDelay) {
        this.endDelay = endDelay;
    }

    public long getEndDelay() {
        return endDelay;
    }
}
