package areatest.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appsflyer.ad.newbyear.icon.H5PageView;
import com.appsflyer.ad.newbyear.icon.IconAdInfo;
import com.appsflyer.ad.newbyear.icon.IconAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The H5 page of a newbyear icon: it opens over the activity, counts down, then offers its reward. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHiddenColor.class)
public class IconH5PageTest {

    private final List<String> heard = new ArrayList<>();

    private IconAdView open(Activity activity) {
        IconAdInfo info = new IconAdInfo();
        info.id = "h5";
        info.url = "http://127.0.0.1/h5.html";
        info.category = ""; // the reward-bar kind: its constant decodes to ""
        info.startTime = 2;
        IconAdView page = new IconAdView(activity, info);
        page.setAdListener(new IconAdView.IconAdListener() {
            @Override
            public void onPageClosed() {
                heard.add("rewardClick");
            }

            @Override
            public void onPageRemoved() {
                heard.add("removed");
            }

            @Override
            public void onReward() {
                heard.add("reward");
            }
        });
        page.show();
        return page;
    }

    @Test
    public void pageOpensCountsDownAndOffersTheReward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconAdView page = open(activity);
        H5PageView view = page.getView();
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("http://127.0.0.1/h5.html", shadowOf((WebView) view.getChildAt(1)).getLastLoadedUrl());

        View rewardBar = ((ViewGroup) view.getChildAt(0)).getChildAt(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        rewardBar.performClick();
        assertEquals(List.of(), heard);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rewardBar.performClick();
        assertEquals(List.of("reward", "rewardClick"), heard);

        ((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
        assertNull(view.getParent());
        assertEquals(List.of("reward", "rewardClick", "removed"), heard);
    }

    @Test
    public void hiddenPageStopsItsCountdown() {
        IconAdView page = open(Robolectric.buildActivity(Activity.class).setup().get());
        page.hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, page.getView().getVisibility());
        assertEquals(List.of(), heard);
    }
}
