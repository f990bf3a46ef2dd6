/*
 * Runs one vibration of a given length through the system Vibrator, or cancels it, and does
 * nothing when the device has no vibrator. From API 26 the vibration is a one-shot effect with an
 * amplitude. Older versions take only the duration.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * One-shot vibration for the game.
 */
public class VibrationUtils {

    /** Vibrates for the given milliseconds; amplitude 1..255, anything else means the device default. */
    public static void vibrate(Context context, long milliseconds, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: an amplitude of 0 or 300 becomes DEFAULT_AMPLITUDE, while 128 passes
            // through unchanged.
            if (amplitude < 1 || amplitude > 255) {
                amplitude = VibrationEffect.DEFAULT_AMPLITUDE;
            }
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        } else {
            // The amplitude cannot be given here and is ignored.
            vibrator.vibrate(milliseconds);
        }
    }

    public static void cancelVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing service is ignored; otherwise any vibration in progress is turned off.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
