/*
 * Builds a vertical panel with a title bar on top and a WebView below it that loads config.url as
 * soon as the view is built. When config.category matches one specific configured value, the title
 * bar is taller and holds a reward row made of an image, a horizontal progress bar and a countdown
 * label. startCountdown then runs a CountDownTimer that fills the bar in milliseconds and, when it
 * finishes, sets rewardReady and reports onReward to the H5Listener. Clicks on the reward row
 * report onRewardClick only once rewardReady is true. The close image, and a back key the WebView
 * cannot consume, report onClose. resetCountdown clears the reward state and restarts the timer,
 * and cancelCountdown stops it.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.util.XorCodec;

import com.android.game.R;

public class H5PageView extends LinearLayout {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView countdownText;
    /**
     * Null when no countdown is running, or after cancelCountdown; startCountdown assigns it.
     */
    private CountDownTimer countdownTimer;
    private IconAdInfo config;
    /**
     * May stay null; each private on* helper checks it before forwarding.
     */
    H5Listener listener;
    /**
     * Becomes true only in the timer's onFinish and is cleared by resetCountdown; it gates the
     * reward row's clicks.
     */
    private boolean rewardReady = false;
    public interface H5Listener {
        void onReward();
        void onClose();
        void onRewardClick();
    }

    /**
     * Leaves config and every child view null, so callers must use the two-argument constructor
     * before startCountdown or resetCountdown, which both read config.
     */
    public H5PageView(Context context) {
        super(context);
    }

    public H5PageView(Context context, IconAdInfo config){
        super(context);
        this.config = config;
        init(context);
    }
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The title bar is added first so that it sits above the WebView in this vertical layout;
        // the WebView's MATCH_PARENT height then fills the remaining space.
        buildLayout(context);
        // WebView
        LinearLayout.LayoutParams webViewParams = new
                LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        addView(webView, webViewParams);
        webView.setWebViewClient(new WebViewClient() {
            // This overload takes a WebResourceRequest and is only called from API 21 on, hence
            // the annotation.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();
                    // URLs with one of these prefixes are handed to an external activity
                    if (!TextUtils.isEmpty(url)) {
                        // A URL that starts with any one of three configured prefixes is sent to
                        // an Intent with a configured action and the URL as its data. Returning
                        // true stops the WebView from loading it. Any exception, such as no
                        // activity handling the intent, is printed and falls through to the
                        // default handling.
                        if (url.startsWith(XorCodec.xorToString(new byte[]{}, ""))
                                || url.startsWith(XorCodec.xorToString(new byte[]{}, ""))
                                || url.startsWith(XorCodec.xorToString(new byte[]{}, ""))) {
                            Intent intent = new Intent(XorCodec.xorToString(new byte[]{}, ""));
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so that page scripts and localStorage work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(config.url);
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN is handled. It first walks back through the
                // WebView history; with no history left it reports onClose but still returns
                // false, so the event is not consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        onClose();
                    }
                }
                return false;
            }
        });
    }

    public void reload(){
        // webView is null when the one-argument constructor was used.
        if (webView != null) {
            webView.reload();
        }
    }

    private void buildLayout(Context context) {
        // The bar is 63 dp normally and 153 dp for the reward category, leaving room for the
        // reward row placed 60 dp down; at density 2.0 that is 126 px versus 306 px.
        int titleBarHeight = dpToPx(context,63);
        if (TextUtils.equals(config.category, XorCodec.xorToString(new byte[]{}, ""))) {
            titleBarHeight = dpToPx(context,153);
        }
        LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                titleBarHeight);
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(Color.parseColor(XorCodec.xorToString(new byte[]{}, "")));
        addView(titleBar, titleParams);

        RelativeLayout.LayoutParams closeParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The close image is pinned top-left with 10 dp margins, and its click reports onClose.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        closeParams.leftMargin = dpToPx(context,10);
        closeParams.topMargin = dpToPx(context,10);
        ImageView imageClose = new ImageView(context);
        imageClose.setImageResource(R.drawable.acxboxtop1);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        titleBar.addView(imageClose, closeParams);

        RelativeLayout.LayoutParams titleTextParams = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTextParams.topMargin = dpToPx(context,15);
        TextView titleText = new TextView(context);
        titleText.setText(XorCodec.xorToString(new byte[]{}, ""));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);
        titleBar.addView(titleText, titleTextParams);
        // This is the same category test as the bar height above. progressBar and countdownText
        // are created only here and stay null otherwise, which is why the timer callbacks check
        // them.
        if (TextUtils.equals(config.category, XorCodec.xorToString(new byte[]{}, ""))) {
            RelativeLayout.LayoutParams constraintLayoutParams = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            constraintLayoutParams.topMargin = dpToPx(context, 60);
            ConstraintLayout constraintLayout = new ConstraintLayout(context);
            titleBar.addView(constraintLayout, constraintLayoutParams);
            // Clicks anywhere on the reward row are ignored until the countdown has finished.
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rewardReady) {
                        onRewardClick();
                    }
                }
            });
            ConstraintLayout.LayoutParams imageLayout = new
                    ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            imageLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            imageLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            imageLayout.rightMargin = dpToPx(context,10);
            ImageView imageView = new ImageView(context);
            // The generated id must be set before the bar and label constraints below refer to it.
            imageView.setId(View.generateViewId());
            imageView.setImageResource(R.drawable.acxboxtop3);
            constraintLayout.addView(imageView, imageLayout);

            // A width of 0 with left tied to the parent and right tied to the image's left
            // stretches the bar between 40 dp from the left edge and 10 dp before the image; the
            // top and bottom ties centre it on the image.
            ConstraintLayout.LayoutParams progressLayout = new
                    ConstraintLayout.LayoutParams(0, dpToPx(context, 15));
            progressLayout.leftMargin = dpToPx(context,40);
            progressLayout.rightMargin = dpToPx(context,10);
            progressLayout.topToTop = imageView.getId();
            progressLayout.bottomToBottom = imageView.getId();
            progressLayout.rightToLeft = imageView.getId();
            progressLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setId(View.generateViewId());
            // progress is counted in milliseconds
            if (config.countdownSeconds > 0) {
                progressBar.setMax((int) (config.countdownSeconds * 1000));
            }
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.acxboxprogress1, null);
            progressBar.setProgressDrawable(drawable);
            constraintLayout.addView(progressBar, progressLayout);

            ConstraintLayout.LayoutParams countdownLayout = new
                    ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Tying both sides to the bar centres the label 10 dp under it.
            countdownLayout.leftToLeft = progressBar.getId();
            countdownLayout.rightToRight = progressBar.getId();
            countdownLayout.topToBottom = progressBar.getId();
            countdownLayout.topMargin = dpToPx(context, 10);
            countdownText = new TextView(context);
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            countdownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countdownText.setTextColor(Color.WHITE);
            // The label is set from a configured prefix, the seconds and a configured suffix.
            // onTick never updates it; only onFinish replaces it.
            countdownText.setText(XorCodec.xorToString(new byte[]{}, "")+config.countdownSeconds+
                    XorCodec.xorToString(new byte[]{}, ""));
            constraintLayout.addView(countdownText, countdownLayout);
        }
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px rather than 27.
        return (int) (dp * density + 0.5f);
    }

    public void resetCountdown() {
        // Reward state is cleared and the old timer cancelled before a new one starts, so two
        // timers cannot both fire onReward. The bar is not reset here; the new timer's ticks
        // overwrite it.
        rewardReady = false;
        cancelCountdown();
        if (countdownText != null) {
            countdownText.setText(XorCodec.xorToString(new byte[]{}, "")+config.countdownSeconds+
                    XorCodec.xorToString(new byte[]{}, ""));
        }
        startCountdown();
    }

    void startCountdown() {
        // A timer runs only for positive seconds in the reward category; otherwise rewardReady
        // stays false and onReward never fires.
        if (config.countdownSeconds > 0 && TextUtils.equals(config.category,
                XorCodec.xorToString(new byte[]{}, ""))) {
            // Expects no timer to be running, since countdownTimer is overwritten without a
            // cancel; resetCountdown does the cancel first. Ticks arrive about every 50 ms.
            countdownTimer = new CountDownTimer(config.countdownSeconds* 1000, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Progress is the elapsed time: with 15 seconds and 4200 ms left, this gives
                    // 15000 - 4200 = 10800 out of 15000.
                    int progress = (int)(config.countdownSeconds * 1000 - millisUntilFinished);
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                }

                @Override
                public void onFinish() {
                    if (countdownText != null) {
                        countdownText.setText(XorCodec.xorToString(new byte[]{}, ""));
                    }
                    if(progressBar != null) {
                        // The last tick need not land on zero, so the bar is forced to full here.
                        progressBar.setProgress(progressBar.getMax());
                    }
                    // The flag is set before notifying, so the reward row accepts clicks as soon
                    // as the listener hears of the reward.
                    rewardReady = true;
                    onReward();
                }
            }.start();
        }
    }

    public void setH5Listener(H5Listener listener){
        // Passing null turns off all callbacks.
        this.listener = listener;
    }

    private void onReward(){
        if (listener != null) {
            listener.onReward();
        }
    }

    private void onClose(){
        if (listener != null) {
            listener.onClose();
        }
    }

    private void onRewardClick(){
        if (listener != null) {
            listener.onRewardClick();
        }
    }

    public void cancelCountdown(){
        // With no timer this does nothing; nulling the field lets startCountdown create a fresh
        // timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
