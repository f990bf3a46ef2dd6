/*
 * Checks that VibrationUtils passes duration and amplitude to the vibrator, cancels it, and swaps
 * an amplitude of 0 for the default. The values are read from the segments Robolectric's
 * ShadowVibrator records.
 */
package areatest.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;

import app.common.VibrationUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VibrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the segment list from ShadowVibrator's private static field. The last entry comes from
     * the most recent vibrate call.
     */
    private StepSegment lastStep() {
        List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        return (StepSegment) segments.get(segments.size() - 1);
    }

    @Test
    public void vibratorGetsTimeAndAmplitudeThenCancels() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        VibrationUtils.vibrate(app, 300, 51);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, lastStep().getDuration());
        // Amplitude 51 is recorded as a fraction of 255: 51 / 255 = 0.2, within 0.001.
        assertEquals(51 / 255f, lastStep().getAmplitude(), 0.001f);

        VibrationUtils.cancelVibration(app);
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void amplitudeOutOfRangeGivesTheDefault() {
        VibrationUtils.vibrate(app, 100, 0);
        // An amplitude of 0 comes out as -1 in the step segment, which is the default value.
        assertEquals(-1f, lastStep().getAmplitude(), 0f);
    }
}
