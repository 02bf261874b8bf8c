/*
 * Empty interface with no members, usable only as a type.
 */
package app.sdk.core.base.module.api;

public interface ConfigMarker {
}
