package app.login;

import org.json.JSONObject;

/**
 * Receives FacebookLoginManager's outcomes: a user ID, profile JSON, or an error.
 */
public interface LoginCallback {
    void onUserIdReceived(String userID, String toastMsg);
    void onUserInfoReceived(JSONObject userJson);
    void onError(String userID, String toastMsg);
}
