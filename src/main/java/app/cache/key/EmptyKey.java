package app.cache.key;

import androidx.annotation.NonNull;

import app.util.XorCodec;

import com.appsflyer.glide.load.Key;

import java.security.MessageDigest;

/** A <tt>Key</tt> that doesn't modify the generated cache key in any way. */
public final class EmptyKey implements Key {
  private static final EmptyKey EMPTY = new EmptyKey();

  @NonNull
  public static EmptyKey getInstance() {
    return EMPTY;
  }

  private EmptyKey() { }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return XorCodec.xorToString(new byte[]{}, "");
  }
}
