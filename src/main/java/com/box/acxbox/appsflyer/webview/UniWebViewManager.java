/*
 * Builds the layering in attach and then drives the single web view through it. Every other call
 * does nothing until attach has run. The exception is setWebViewListener, which stores the
 * listener so attach can hand it to the view it creates later. Calling attach again adds another
 * game view and web view to the root.
 */
package com.box.acxbox.appsflyer.webview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the one web view over the game: the root gets the game view, then the (hidden) web view on top of it.
 */
public class UniWebViewManager {

    private static final UniWebViewManager instance = new UniWebViewManager();

    /**
     * Null until attach; each method checks it before use.
     */
    private UniWebView webView;
    /**
     * Kept so that a listener set before attach still reaches the view.
     */
    private UniWebView.WebViewListener listener;

    private UniWebViewManager() {
    }

    public static UniWebViewManager getInstance() {
        return instance;
    }

    public void attach(FrameLayout root, View unityView) {
        // Order matters: FrameLayout draws later children on top and offers touches to them first,
        // so the web view added next sits above the game.
        root.addView(unityView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = new UniWebView(root.getContext());
        webView.setWebViewListener(listener);
        // Hidden at start until setVisibility(View.VISIBLE) is called.
        webView.setVisibility(View.GONE);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWebViewListener(UniWebView.WebViewListener listener) {
        this.listener = listener;
        if (webView != null) {
            webView.setWebViewListener(listener);
        }
    }

    /** Margins of the web view inside the root, in pixels. */
    public void setPadding(int left, int top, int right, int bottom) {
        if (webView == null) {
            return;
        }
        // attach gave the view FrameLayout.LayoutParams, so the cast holds. Setting the params
        // again makes a new layout with the margins. Example: setPadding(0, 100, 0, 0) leaves a
        // 100 px strip of the game visible at the top.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        webView.setLayoutParams(params);
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void setVisibility(int visibility) {
        if (webView != null) {
            // Takes View.VISIBLE, INVISIBLE or GONE.
            webView.setVisibility(visibility);
        }
    }

    /** True: touches go to the page; false: they pass through to the game, except inside the shield frame. */
    public void setEnabled(boolean enabled) {
        if (webView != null) {
            webView.setTakesTouches(enabled);
        }
    }

    /** The shield frame (in the web view's coordinates) where the page keeps its touches; event type 0 clears it. */
    public void setFrame(int eventType, int width, int height, int x, int y) {
        if (webView == null) {
            return;
        }
        // Event type 0 sets an empty rect, which contains no point; any other value sets the
        // frame. Example: width 200 and height 80 at x 10, y 30 give the rect 10,30 to 210,110. A
        // width or height of 0 gives an empty rect too.
        if (eventType == 0) {
            webView.setShieldFrame(0, 0, 0, 0);
        } else {
            webView.setShieldFrame(x, y, x + width, y + height);
        }
    }
}
