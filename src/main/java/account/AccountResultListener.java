/*
 * A callback with one no-argument success method and one failure method that carries a code and a
 * message.
 */
package account;

public interface AccountResultListener {
    void onSuccess();

    void onFailure(int code, String message);
}
