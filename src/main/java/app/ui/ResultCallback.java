/*
 * Reports either success data with a message, or a failure message and detail.
 */
package app.ui;

/**
 * 统一回调接口
 *
 */
public interface ResultCallback
{
    void onSuccess(String data, String message);

    void onFailure(String message, String detail);
}
