/*
 * Declares an empty generic interface with one type parameter and no methods.
 */
package account;

public interface AccountGenericMarker<T> {
}
