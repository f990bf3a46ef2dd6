/*
 * Drives the web view that UnityPlayerActivity keeps over the game through the bridge calls for
 * init, load, visibility, touch handling and a shield frame. Page events are fired by hand on the
 * shadow's WebViewClient. Touches are single ACTION_DOWN events, and whether the view handled one
 * tells whether the page kept it.
 */
package areatest.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web view over the game, through UnityPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest extends Started {

    private WebView web() {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Index 1 because the root layout's first child is the UnityPlayer.
        return (WebView) root.getChildAt(1);
    }

    private static boolean touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        boolean handled = view.dispatchTouchEvent(down);
        // Returns the event to its pool once dispatch is done.
        down.recycle();
        return handled;
    }

    @Test
    public void pageLoadsShowsAndItsEventsReachUnity() {
        WebView web = web();
        activity.acxbox_webViewInit(10, 20, 30, 40);
        activity.acxbox_webViewLoadUrl("http://127.0.0.1/page.html");
        activity.acxbox_webViewSetVisibility(View.VISIBLE);
        idle();
        assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        // Of the four values given to init, the second, 20, becomes the top margin.
        assertEquals(20, ((FrameLayout.LayoutParams) web.getLayoutParams()).topMargin);

        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/page.html", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/page.html");
        // Page start and page finish each send the url to Unity.
        assertEquals(List.of("http://127.0.0.1/page.html", "http://127.0.0.1/page.html"), messages());
    }

    @Test
    public void touchesPassThroughOutsideTheShieldFrame() {
        WebView web = web();
        activity.acxbox_webViewSetVisibility(View.VISIBLE);
        activity.acxbox_webViewSetEvent(false);
        idle();
        // With events off, a touch at 50,50 is not handled and falls through to the game.
        assertFalse(touch(web, 50, 50));
        // event type 1 keeps the touches inside its frame (w, h, x, y) on the page
        activity.acxbox_webViewShieldEvent(1, 100, 100, 0, 0);
        idle();
        // The frame is 100 by 100 at 0,0, so 60,60 lies inside and is kept, while 160,60 lies to
        // its right and passes through.
        assertTrue(touch(web, 60, 60));
        assertFalse(touch(web, 160, 60));
    }
}
