package app.device;

/** Listener for changes to the device information. */
@Deprecated
public interface DeviceInfoListener {

  /**
   * Called when the device information changes.
   *
   * @param deviceInfo The new {@link DeviceInfo}.
   */
  default void onDeviceInfoChanged(DeviceInfo deviceInfo) {}

  /**
   * Called when the device volume or mute state changes.
   *
   * @param volume The new device volume.
   * @param muted Whether the device is muted.
   */
  default void onDeviceVolumeChanged(int volume, boolean muted) {}
}
