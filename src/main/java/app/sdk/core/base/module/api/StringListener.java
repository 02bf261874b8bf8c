/*
 * Single callback that receives one string value.
 */
package app.sdk.core.base.module.api;

public interface StringListener {

    void onString(String value);
}
