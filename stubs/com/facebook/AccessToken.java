// Stand-in for the Facebook SDK's AccessToken: the token of the account signed in through the login stand-in.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String userId;
    private final long expiresAtMillis;

    public AccessToken(String userId, long expiresAtMillis) {
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Only kept in memory; the Facebook SDK's setter also caches the token and broadcasts the
        // change.
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
