/*
 * Ad formats; All makes loadAds load each of the four concrete formats in turn.
 */
package app.ad.core;

public enum AdType{
    Banner,
    Inter,
    Video,
    Native,
    All
}
