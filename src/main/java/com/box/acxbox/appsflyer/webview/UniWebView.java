package com.box.acxbox.appsflyer.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view laid over the game. Page events go to its {@link WebViewListener}; touches reach the page only
 * while it takes events or inside its shield frame, else they fall through to the view beneath.
 */
public class UniWebView extends WebView {

    public interface WebViewListener {
        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        void onProgressChanged(WebView webView, int progress);
    }

    private WebViewListener listener;
    private boolean takesTouches = true;
    private final Rect shieldFrame = new Rect();

    @SuppressLint("SetJavaScriptEnabled")
    public UniWebView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setTakesTouches(boolean takesTouches) {
        this.takesTouches = takesTouches;
    }

    public void setShieldFrame(int left, int top, int right, int bottom) {
        shieldFrame.set(left, top, right, bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!takesTouches && !shieldFrame.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
