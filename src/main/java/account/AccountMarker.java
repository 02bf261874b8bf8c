/*
 * Declares an empty interface that has no methods to implement.
 */
package account;

public interface AccountMarker {
}
