package com.vivo.mobilead.model;

/** The app's privacy choices for the SDK; the app subclasses it. */
public abstract class VCustomController {
}
