/*
 * Callback that delivers a single String result back to its caller.
 */
package app.callback;

/**
 *  用于获取返回的String值
 */
public interface StringCallback {
    void onResult(String result);
}
