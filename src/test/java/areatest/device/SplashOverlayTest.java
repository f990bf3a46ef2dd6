/*
 * Shows SplashOverlay over a FrameLayout game view and checks that its one added child carries the
 * launcher background drawable. After hide, the main looper clock moves ahead 600 ms so the fade
 * can finish and the child is removed.
 */
package areatest.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.box.device.R;
import com.box.device.SplashOverlay;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashOverlayTest {

    @Test
    public void splashCoversTheGameThenFadesAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout game = new FrameLayout(activity);
        activity.setContentView(game);

        SplashOverlay.getInstance().show(activity, game);
        assertEquals(1, game.getChildCount());
        assertEquals(R.drawable.acxbox_launcher_bg, shadowOf(game.getChildAt(0).getBackground()).getCreatedFromResId());

        SplashOverlay.getInstance().hide();
        // idleFor advances the looper clock and runs tasks due within 600 ms. A plain idle would
        // not run tasks scheduled for later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, game.getChildCount());
    }
}
