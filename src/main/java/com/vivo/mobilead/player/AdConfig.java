package com.vivo.mobilead.player;

/** How an ad dialog's player is set up (none of its settings is read yet). */
public class AdConfig {
}
