// Stand-in for the Facebook SDK's GraphRequest: answers reads with the graph node of the account signed in
// through the login stand-in (no network); other verbs, and requests without a valid token, get no body.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String id, Callback callback) {
        return new GraphRequest(accessToken, id, null, HttpMethod.DELETE, callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    // The answer comes back on the main thread.
    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired() || httpMethod != HttpMethod.GET) {
            return new GraphResponse(null);
        }
        // The path and parameters are ignored: every valid GET gives the signed-in account's node,
        // whereas the Graph API answers for the node at graphPath.
        return new GraphResponse(LoginManager.getInstance().getAccountNode(accessToken.getUserId()));
    }
}
