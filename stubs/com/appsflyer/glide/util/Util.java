// Stand-in for Glide's Util: folds a value's hash into an accumulated hash.
package com.appsflyer.glide.util;

public final class Util {

    private Util() {
    }

    public static int hashCode(Object object, int accumulator) {
        return 31 * accumulator + (object == null ? 0 : object.hashCode());
    }
}
