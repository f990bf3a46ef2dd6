/*
 * Places UniWebViewManager's WebView over a game view in a FrameLayout root, then checks padding,
 * loading, visibility, page callbacks and how touches are routed. Before each test, attach()
 * registers a listener that logs every callback as a string in events. The game view logs touch
 * coordinates in gameTouches, so tests compare the order and contents of these lists. After
 * attach, the root holds the game at index 0 and the WebView at index 1.
 */
package areatest.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.box.acxbox.appsflyer.webview.UniWebView;
import com.box.acxbox.appsflyer.webview.UniWebViewManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewOverlayTest {

    private final List<String> events = new ArrayList<>();
    private final List<String> gameTouches = new ArrayList<>();
    private FrameLayout root;
    private View game;
    private WebView web;

    @Before
    public void attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        game = new View(activity);
        game.setOnTouchListener((v, e) -> gameTouches.add(e.getX() + "," + e.getY()));
        UniWebViewManager.getInstance().setWebViewListener(new UniWebView.WebViewListener() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                events.add("finished " + url);
            }

            @Override
            public void onReceivedError(WebView webView, int code, String description, String url) {
                events.add("error " + code + " " + url);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                events.add("progress " + progress);
            }
        });
        UniWebViewManager.getInstance().attach(root, game);
        activity.setContentView(root);
        // The cast relies on attach putting the WebView second, above the game.
        web = (WebView) root.getChildAt(1);
    }

    /**
     * Sends a single ACTION_DOWN at (x, y) and returns whether the view handled it. The event is
     * recycled after dispatch.
     */
    private boolean touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        boolean handled = view.dispatchTouchEvent(down);
        down.recycle();
        return handled;
    }

    @Test
    public void webViewLiesHiddenOverTheGameThenLoadsShowsAndHides() {
        assertSame(game, root.getChildAt(0));
        assertEquals(View.GONE, web.getVisibility());

        UniWebViewManager.getInstance().setPadding(10, 20, 30, 40);
        UniWebViewManager.getInstance().loadUrl("http://127.0.0.1/page.html");
        UniWebViewManager.getInstance().setVisibility(View.VISIBLE);
        // The URL reaches the WebView unchanged, and the view becomes visible.
        assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The arguments go left, top, right, bottom, so the second value, 20, shows up as the top
        // margin in the WebView's layout params.
        assertEquals(20, ((FrameLayout.LayoutParams) web.getLayoutParams()).topMargin);

        UniWebViewManager.getInstance().setVisibility(View.GONE);
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void pageEventsReachTheListener() {
        UniWebViewManager.getInstance().loadUrl("http://127.0.0.1/page.html");
        // The installed client and chrome client are called directly. Each call must reach the
        // listener exactly once and in order.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/page.html", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/page.html");
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "lookup", "http://127.0.0.1/x");
        assertEquals(List.of("started http://127.0.0.1/page.html", "progress 60",
                "finished http://127.0.0.1/page.html", "error -2 http://127.0.0.1/x"), events);
    }

    @Test
    public void touchesGoToThePageOrThroughToTheGame() {
        UniWebViewManager.getInstance().setVisibility(View.VISIBLE);
        // A visible, enabled page consumes the touch.
        assertTrue(touch(web, 50, 50));

        UniWebViewManager.getInstance().setEnabled(false);
        assertFalse(touch(web, 50, 50));
        // The root is measured and laid out at 400 by 800 so dispatch can find the child under the
        // touch by its bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 800);
        touch(root, 50, 50);
        // The disabled page lets the touch through, and the game records it at the same
        // coordinates.
        assertEquals(List.of("50.0,50.0"), gameTouches);

        // inside the shield frame the page keeps the touch; event type 0 clears the frame
        UniWebViewManager.getInstance().setFrame(1, 100, 100, 0, 0);
        // With the frame set from 1, 100, 100, 0, 0, a touch at (60, 60) stays with the page,
        // while one at x 160, past the 100, does not.
        assertTrue(touch(web, 60, 60));
        assertFalse(touch(web, 160, 60));
        UniWebViewManager.getInstance().setFrame(0, 100, 100, 0, 0);
        assertFalse(touch(web, 60, 60));
    }
}
