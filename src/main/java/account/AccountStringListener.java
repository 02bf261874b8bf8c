/*
 * A callback whose single method receives one string result.
 */
package account;

public interface AccountStringListener {
    void onResult(String accountUnique);
}
