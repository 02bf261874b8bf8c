package com.vivo.ad.dialog;

/** What an ad dialog tells its owner (no event is sent through it yet). */
public interface AdDialogCallback {
}
