/*
 * Declares an empty interface that has no methods to implement.
 */
package callback;

public interface StringCallback {
}
