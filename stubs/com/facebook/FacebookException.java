// Stand-in for the Facebook SDK's FacebookException (an error reported by login, graph or share).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
