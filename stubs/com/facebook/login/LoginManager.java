// Stand-in for the Facebook SDK's LoginManager. It holds no account until a test signs one in
// (signIn). A login starts the login screen for result; when that result comes back through the
// CallbackManager, RESULT_OK with a signed-in account gives a new AccessToken, RESULT_CANCELED a cancel,
// anything else an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    private String accountUserId;
    private JSONObject accountNode;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    // Signs an account in: the next login that ends with RESULT_OK is this user; the stand-in graph serves node.
    public void signIn(String userId, JSONObject node) {
        this.accountUserId = userId;
        this.accountNode = node;
    }

    public JSONObject getAccountNode(String userId) {
        if (accountUserId == null || !accountUserId.equals(userId)) {
            return null;
        }
        try {
            return new JSONObject(accountNode.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK) {
                    callback.onError(new FacebookException("login failed with result " + resultCode));
                } else if (accountUserId == null) {
                    callback.onError(new FacebookException("no account signed in"));
                } else {
                    // The token always lasts 60 days from now and carries no permissions; the
                    // Facebook SDK takes the expiry and granted permissions from the login
                    // response.
                    AccessToken token = new AccessToken(accountUserId,
                            System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // Only sends an ACTION_LOGIN intent, which a test must answer; the Facebook SDK opens its
        // own login activity or browser tab.
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
