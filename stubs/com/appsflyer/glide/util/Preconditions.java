// Stand-in for Glide's Preconditions: rejects a null argument.
package com.appsflyer.glide.util;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T argument) {
        if (argument == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return argument;
    }
}
