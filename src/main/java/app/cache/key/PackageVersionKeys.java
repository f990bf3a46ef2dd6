/*
 * Hands out one cache key per package name, built from the installed versionCode and kept in a
 * concurrent map for the life of the process. getCacheKey looks in the map, and on a miss
 * createKey asks the PackageManager for the package info and wraps the version string in an
 * ObjectKey. If the package can't be found, a random UUID is used instead, so that key matches no
 * earlier entry and stays stable only until reset clears the map or the process ends.
 */
package app.cache.key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.util.XorCodec;

import com.appsflyer.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A factory class that produces cache keys based on an application's versionCode.
 */
public final class PackageVersionKeys {
    private static String TAG = "";

    static {
        TAG = XorCodec.xorToString(new byte[]{}, "");
    }
    private static final ConcurrentMap<String, Key> CACHE = new ConcurrentHashMap<>();

    /**
     * Returns an application versionCode based cache key.
     *
     * @param context A context.
     */
    @NonNull
    public static Key getCacheKey(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key currentSignature = CACHE.get(packageName);
        if (currentSignature == null) {
            currentSignature = createKey(context);
            // putIfAbsent settles a race: when two threads miss at once, both return whichever key
            // was stored first, so callers never see two keys for one package.
            Key existingSignature = CACHE.putIfAbsent(packageName, currentSignature);
            if (existingSignature != null) {
                currentSignature = existingSignature;
            }
        }
        return currentSignature;
    }

    /**
     * Clears all cached keys.
     *
     */
    @VisibleForTesting
    static void reset() {
        CACHE.clear();
    }

    @NonNull
    private static Key createKey(@NonNull Context context) {
        PackageInfo info = queryPackageInfo(context);
        String versionString = getVersionString(info);
        return new ObjectKey(versionString);
    }

    @NonNull
    private static String getVersionString(@Nullable PackageInfo info) {
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    @Nullable
    private static PackageInfo queryPackageInfo(@NonNull Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags of 0 ask only for basic package info, which is enough for versionCode.
            return packageManager.getPackageInfo(context.getPackageName(), /*flags=*/ 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, XorCodec.xorToString(new byte[]{}, "") + context.getPackageName(), e);
        }
        return null;
    }

    private PackageVersionKeys() {}
}
