/*
 * Singleton ad policy with fixed answers: isEnabled always returns false and each check method
 * returns true whatever it is given. isAllowed consults a key set that nothing here fills, so it
 * returns false for every key.
 */
package policy;

import app.util.XorCodec;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdPolicy {
    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;

    private static final AdPolicy INSTANCE = new AdPolicy();

    /**
     * Removes every occurrence of the decoded string from raw; a null raw throws
     * NullPointerException.
     */
    public static String stripMarker(String raw) {
        return raw.replace(XorCodec.xorToString(new byte[]{}, ""), "");
    }

    private final Set<String> allowedKeys = new HashSet<>();

    private AdPolicy() {
    }

    public static AdPolicy getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isAllowed(String key) {
        return allowedKeys.contains(key);
    }

    public boolean checkEvent(String eventName, String eventValue) {
        return true;
    }

    public boolean checkPair(String first, String second) {
        return true;
    }

    public boolean checkParams(String eventName, Map<String, Object> params) {
        return true;
    }

    public boolean checkLevel(String eventName, int level) {
        return true;
    }
}
