package app.device;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Bundleable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Information about the playback device. */
public final class DeviceInfo implements Bundleable {

  /** Types of playback. One of {@link #PLAYBACK_TYPE_LOCAL} or {@link #PLAYBACK_TYPE_REMOTE}. */
  @Documented
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
  public @interface PlaybackType {}

  /** Default device info. */
  public static final DeviceInfo DEFAULT = new DeviceInfo(DeviceInfo.PLAYBACK_TYPE_LOCAL, 0, 0);

  /** Local playback. */
  public static final int PLAYBACK_TYPE_LOCAL = 0;

  /** Remote playback. */
  public static final int PLAYBACK_TYPE_REMOTE = 1;

  /** The type of playback. */
  @PlaybackType public final int playbackType;
  /** The minimum volume that can be set on the device. */
  public final int minVolume;
  /** The maximum volume that can be set on the device. */
  public final int maxVolume;

  public DeviceInfo(@PlaybackType int playbackType, int minVolume, int maxVolume) {
    this.playbackType = playbackType;
    this.minVolume = minVolume;
    this.maxVolume = maxVolume;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DeviceInfo)) {
      return false;
    }
    DeviceInfo other = (DeviceInfo) o;
    return playbackType == other.playbackType
        && minVolume == other.minVolume
        && maxVolume == other.maxVolume;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + playbackType;
    result = 31 * result + minVolume;
    result = 31 * result + maxVolume;
    return result;
  }

  // Bundleable implementation.

  private static final int KEY_PLAYBACK_TYPE = 0;
  private static final int KEY_MIN_VOLUME = 1;
  private static final int KEY_MAX_VOLUME = 2;

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(encodeKey(KEY_PLAYBACK_TYPE), playbackType);
    bundle.putInt(encodeKey(KEY_MIN_VOLUME), minVolume);
    bundle.putInt(encodeKey(KEY_MAX_VOLUME), maxVolume);
    return bundle;
  }

  /** Object that can restore {@code DeviceInfo} from a {@link Bundle}. */
  public static final Bundleable.Creator<DeviceInfo> CREATOR =
      bundle ->
          new DeviceInfo(
              bundle.getInt(encodeKey(KEY_PLAYBACK_TYPE), DeviceInfo.PLAYBACK_TYPE_LOCAL),
              bundle.getInt(encodeKey(KEY_MIN_VOLUME), 0),
              bundle.getInt(encodeKey(KEY_MAX_VOLUME), 0));

  private static String encodeKey(int field) {
    return Integer.toString(field, Character.MAX_RADIX);
  }
}
