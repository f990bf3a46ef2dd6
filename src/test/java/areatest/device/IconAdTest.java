/*
 * Drives icon ad shows through AdSdkFacade on Robolectric activities and counts the children of
 * each content view to see where the icon container lands. Each test initializes AppGlobals with
 * the application, sets a config naming one id, and then shows that id. A show is expected to add
 * its FrameLayout container and then throw IllegalArgumentException, so the helper turns anything
 * else into a failure.
 */
package areatest.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads3.AdSdkFacade;
import app.util2.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Newbyear icon ads through AdSdkFacade. Every key of the config decodes to "", so the one value of an entry is its
 * id, title, type, url, interval (s) and limit alike. The icon's title ellipsis is a hidden string too
 * (TruncateAt.valueOf("")), so a show stops there, once the icon's container is on the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class IconAdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configuredIconGetsItsContainerThenStopsAtTheHiddenEllipsis() {
        AppGlobals.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The count is taken before the show, so the test measures only what the show adds.
        int before = content.getChildCount();

        // The config names id "30". The four ints passed to the show are handed through unchanged.
        AdSdkFacade.getInstance().setAdsNewbyearConfig("{\"\":{\"\":[{\"\":\"30\"}]}}");
        try {
            AdSdkFacade.getInstance().newbyearShowIconAd(activity, "30", 120, 140, 15, 25);
            fail("the hidden ellipsis name should stop the show");
        } catch (IllegalArgumentException expected) {
        }
        // Exactly one child is added, a FrameLayout at the end of the content view, even though
        // the show threw.
        assertEquals(before + 1, content.getChildCount());
        assertTrue(content.getChildAt(before) instanceof FrameLayout);

        // an id the config doesn't name shows nothing
        AdSdkFacade.getInstance().newbyearShowIconAd(activity, "31", 120, 140, 15, 25);
        // The count is unchanged and nothing was thrown, so an unknown id adds no container.
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void showOnASecondActivityMovesTheContainerThere() {
        AppGlobals.init(app);
        // Both activities are set up and stay alive, so both content views keep their views.
        Activity firstActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup first = firstActivity.findViewById(android.R.id.content);
        ViewGroup content = second.findViewById(android.R.id.content);
        int before = first.getChildCount();

        AdSdkFacade.getInstance().setAdsNewbyearConfig("{\"\":{\"\":[{\"\":\"40\"}]}}");
        showStoppedAtTheHiddenEllipsis(firstActivity, "40");
        assertEquals(before + 1, first.getChildCount());
        // the first activity stays alive in the back stack
        showStoppedAtTheHiddenEllipsis(second, "40");
        // Showing on the second activity takes the container off the first, which drops back to
        // its earlier count. The FrameLayout becomes the last child of the second activity's
        // content view.
        assertEquals(before, first.getChildCount());
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FrameLayout);
    }

    /**
     * Runs one show and fails the test unless it ends in IllegalArgumentException.
     */
    private static void showStoppedAtTheHiddenEllipsis(Activity activity, String id) {
        try {
            AdSdkFacade.getInstance().newbyearShowIconAd(activity, id, 120, 140, 15, 25);
            fail("the hidden ellipsis name should stop the show");
        } catch (IllegalArgumentException expected) {
        }
    }
}
