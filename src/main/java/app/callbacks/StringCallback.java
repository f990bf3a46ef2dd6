/*
 * Callback interface that receives one string message.
 */
package app.callbacks;

public interface StringCallback {
    void onMessage(String message);
}
