/*
 * Combines the app's version key with the night-mode bits of the current configuration, so cached
 * resources are kept apart per app version and per light or dark mode. getNightModeKey builds it,
 * and equals, hashCode and updateDiskCacheKey all use both parts.
 */
package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.appsflyer.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class NightModeKey  implements Key{
  private final int uiMode;
  private final Key delegate;

  @NonNull
  public static Key getNightModeKey(@NonNull Context context) {
    Key signature = PackageVersionKeys.getCacheKey(context);
    Configuration configuration = context.getResources().getConfiguration();
    // The mask keeps only the night bits, so other uiMode changes such as the device type leave
    // the key unchanged.
    int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new NightModeKey(uiMode, signature);
  }

  private NightModeKey(int uiMode, Key delegate) {
    this.uiMode = uiMode;
    this.delegate = delegate;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof NightModeKey) {
      NightModeKey other = (NightModeKey) o;
      return uiMode == other.uiMode && delegate.equals(other.delegate);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return com.appsflyer.glide.util.Util.hashCode(delegate, uiMode);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The delegate's bytes go first, then the four uiMode bytes; changing this order changes every
    // disk key.
    delegate.updateDiskCacheKey(messageDigest);
    byte[] uiModeBytes = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(uiMode).array();
    messageDigest.update(uiModeBytes);
  }
}
