package app.cache.key;

import androidx.annotation.NonNull;

import app.util.XorCodec;

import com.appsflyer.glide.load.Key;
import com.appsflyer.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A basic {@link Key} implementation that is a wrapper around an object and uses the object's
 * {@link Object#equals(Object)} and {@link Object#hashCode()}.
 */
public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public String toString() {
        return XorCodec.xorToString(new byte[]{}, "") + object + "";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(CHARSET));
    }
}
