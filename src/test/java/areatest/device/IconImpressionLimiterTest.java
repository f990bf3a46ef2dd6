/*
 * Checks IconImpressionLimiter's count cap and its time interval. Two limiters built with the same
 * application and key share a count, so the count outlives one object until resetCount clears it.
 */
package areatest.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.ad.newbyear.icon.IconImpressionLimiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconImpressionLimiterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void countIsKeptUpToTheMaximumUntilReset() {
        IconImpressionLimiter limiter = new IconImpressionLimiter(app, "icon-b");
        // With a maximum of 2, one impression still allows a show, and the second blocks it.
        limiter.setMaxCount(2);
        limiter.recordImpression();
        assertTrue(limiter.canShow());
        limiter.recordImpression();
        assertFalse(limiter.canShow());

        // A new limiter with the same key already reads the count of 2, so it refuses until reset.
        IconImpressionLimiter later = new IconImpressionLimiter(app, "icon-b");
        later.setMaxCount(2);
        assertFalse(later.canShow());
        later.resetCount();
        assertTrue(later.canShow());
    }

    @Test
    public void intervalHoldsTheNextShowBack() throws InterruptedException {
        IconImpressionLimiter limiter = new IconImpressionLimiter(app, "icon-c");
        // Right after an impression a show is refused. The 1100 ms sleep lets just over one second
        // pass, after which a show is allowed again.
        limiter.setInterval(1);
        assertTrue(limiter.canShow());
        limiter.recordImpression();
        assertFalse(limiter.canShow());
        Thread.sleep(1100);
        assertTrue(limiter.canShow());
    }
}
