package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

/**
 * The ad SDK's screen of an interstitial video ad. The app watches for it (UnifiedAdAdapter keeps it
 * as the open interstitial); this app shows its interstitials as native cards, so nothing starts it.
 */
public class InterstitialVideoActivity extends Activity {
}
