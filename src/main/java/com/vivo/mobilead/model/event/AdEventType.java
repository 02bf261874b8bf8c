package com.vivo.mobilead.model.event;

/** The ad model events the views report. */
public enum AdEventType {
    SHOW, CLICK
}
