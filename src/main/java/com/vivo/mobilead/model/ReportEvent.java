package com.vivo.mobilead.model;

/** The ad events the views report. */
public final class ReportEvent {
    private ReportEvent() {
    }

    public enum Type {
        SHOW, CLICK
    }
}
