/*
 * Checks that Analytics.reportError sends each distinct message to Crashlytics only once: the
 * repeated text is recorded a single time, and a new message is still recorded, in call order.
 */
package areatest.analytics;

import static org.junit.Assert.assertEquals;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.mediation2.Analytics;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @Test
    public void anErrorIsReportedOncePerVersion() throws Exception {
        Analytics.init(Stats.freshStart(), "");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Clears any throwables recorded during init or by earlier tests, so only these three
        // calls count.
        crashlytics.recorded.clear();

        Analytics.reportError("decrypt failed");
        Analytics.reportError("decrypt failed");
        Analytics.reportError("no fill");

        List<String> messages = new ArrayList<>();
        for (Throwable t : crashlytics.recorded) {
            messages.add(t.getMessage());
        }
        assertEquals(Arrays.asList("decrypt failed", "no fill"), messages);
    }
}
