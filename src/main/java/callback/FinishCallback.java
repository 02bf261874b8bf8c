/*
 * A callback whose single method, onFinish, takes no arguments.
 */
package callback;

public interface FinishCallback {
    void onFinish();
}
