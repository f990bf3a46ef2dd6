package areatest.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.appsflyer.ad.newbyear.icon.Icon;

import app.ads3.AdSdkFacade;
import app.util2.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Newbyear icon ads through AdSdkFacade. Every key of the config decodes to "", so the one value of an entry
 * is its id, title, type, url, interval (s) and limit alike.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHiddenTruncateAt.class)
public class IconAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        AppGlobals.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkFacade.getInstance().setIconAdListener(new icon.IconAdListener() {
            @Override
            public void onShown(String json) {
                events.add("shown");
            }

            @Override
            public void onClicked(String json) {
                events.add("clicked");
            }

            @Override
            public void onClosed(String json) {
                events.add("closed");
            }

            @Override
            public void onFailed(String json) {
                events.add("failed");
            }
        });
    }

    private Icon shownIcon() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof ViewGroup && ((ViewGroup) last).getChildAt(0) instanceof Icon
                ? (Icon) ((ViewGroup) last).getChildAt(0) : null;
    }

    @Test
    public void configuredIconShowsAtItsPlaceAndItsClickIsHeard() {
        AdSdkFacade.getInstance().setAdsNewbyearConfig("{\"\":{\"\":[{\"\":\"30\"}]}}");
        AdSdkFacade.getInstance().newbyearShowIconAd(activity, "30", 120, 140, 15, 25);

        Icon icon = shownIcon();
        assertEquals(15f, icon.getX(), 0f);
        assertEquals(25f, icon.getY(), 0f);
        assertEquals(120, icon.getLayoutParams().width);
        assertEquals(140, icon.getLayoutParams().height);
        icon.performClick();
        assertEquals(List.of("shown", "clicked"), events);

        AdSdkFacade.getInstance().newbyearHideIconAd("30");
        assertEquals(null, icon.getParent());
        // within the 30 s interval the next show does nothing
        AdSdkFacade.getInstance().newbyearShowIconAd(activity, "30", 120, 140, 15, 25);
        assertEquals(null, shownIcon());
    }

    @Test
    public void dailyLimitResetsOnANewDay() throws InterruptedException {
        AdSdkFacade.getInstance().setAdsNewbyearConfig("{\"\":{\"\":[{\"\":\"1\"}]}}");
        AdSdkFacade.getInstance().newbyearShowIconAd(activity, "1", 50, 50, 0, 0);
        AdSdkFacade.getInstance().newbyearHideIconAd("1");
        Thread.sleep(1100); // past the 1 s interval: only the limit of 1 holds the icon back now

        AdSdkFacade.getInstance().setAdsNewbyearConfig("{\"\":{\"\":[{\"\":\"1\"}]}}");
        AdSdkFacade.getInstance().newbyearShowIconAd(activity, "1", 50, 50, 0, 0);
        assertEquals(null, shownIcon());

        // the day of the last reset, as AdConfig keeps it, becomes yesterday
        long today = System.currentTimeMillis() / (24L * 60 * 60 * 1000);
        app.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit().putLong("counts_reset_day", today - 1).commit();
        AdSdkFacade.getInstance().setAdsNewbyearConfig("{\"\":{\"\":[{\"\":\"1\"}]}}");
        AdSdkFacade.getInstance().newbyearShowIconAd(activity, "1", 50, 50, 0, 0);
        assertTrue(shownIcon() != null);
        assertEquals(List.of("shown", "shown"), events);
    }
}
