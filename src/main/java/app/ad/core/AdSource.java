/*
 * When set in GameAdApi.adSource, showBuyGemDialog skips its confirmation dialog.
 */
package app.ad.core;

public interface AdSource {
}
