/*
 * Places an Icon inside a transparent full-screen FrameLayout added over the activity's content,
 * and moves the icon on later show calls. Icon clicks are routed by config.type to open a URL,
 * open a store page, or attach an H5 reward page looked up in IconAdManager's active views by
 * config.id. Impressions, clicks, rewards and reward clicks are reported to the IconAdManager
 * singleton, and limiter also counts impressions when present. show must run before onIconClick,
 * which needs the activity. removeViews drops the icon, container and H5 page so that the next
 * show rebuilds them.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.XorCodec;
import app.utils.AppUtils;

public class IconController {

    /**
     * This is the tag for every Log.v call in the class.
     */
    private final String TAG =  XorCodec.xorToString(new byte[]{}, "");
    private Activity activity;
    IconAdInfo config;
    IconAdView h5Page;
    IconImpressionLimiter limiter;
    Icon icon;
    FrameLayout container;

    /**
     * Forwards reward events to tracking; onPageRemoved detaches this listener so the page stops
     * calling back.
     */
    private final IconAdView.PageListener h5Listener = new IconAdView.PageListener() {
        @Override
        public void onReward() {
            onRewardEarned();
        }

        @Override
        public void onRewardClick() {
            onH5RewardClick();
        }

        @Override
        public void onPageRemoved() {
            h5Page.setAdListener(null);
        }
    };

    public void show(Activity activity, int width, int height, int x, int y) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "")+width+
                XorCodec.xorToString(new byte[]{}, "")+height+
                XorCodec.xorToString(new byte[]{}, "")+x+
                XorCodec.xorToString(new byte[]{}, "")+y);
        // views of a finishing or another activity are dropped before attaching to the new one
        if (this.activity != null && (this.activity.isFinishing() || this.activity != activity)) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            removeViews();
        }
        // show reads config here, so it must already be set.
        this.activity = activity;
        // The container is created once per activity and kept until removeViews.
        if (container == null) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            try {
                container = new FrameLayout(this.activity);
                container.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.activity.addContentView(container, layoutParams);
            } catch (Exception e) {
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                e.printStackTrace();
            }
        }
        // The Icon is built only once, with the first width and height; later calls only move it,
        // so its size and title margin stay as first given.
        if (icon == null) {
            icon = new Icon(activity, config, width, height);
        }
        // An icon that is already attached is just repositioned and records no new impression;
        // registerIcon runs only when the icon is attached, so each show after removeViews counts
        // again.
        if (icon.getParent() != null) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            icon.setX(x);
            icon.setY(y);
        } else {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            try {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                icon.setX(x);
                icon.setY(y);
                container.addView(icon, layoutParams);
                registerIcon();
            } catch (Exception e) {
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                e.printStackTrace();
            }
        }
        // The click listener is replaced on every call.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClick();
            }
        });
    }

    /**
     * Detaches the icon and then the container, nulling each so the next show builds fresh ones
     * for the current activity. If a removal throws, that field is left set.
     */
    public void removeViews() {
        if (icon!= null) {
            try {
                if (icon.getParent() != null) {
                    ((ViewGroup) icon.getParent()).removeView(icon);
                }
                icon = null;
            } catch (Exception e) {
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                e.printStackTrace();
            }
        }
        if (container != null) {
            try {
                if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                container = null;
            } catch (Exception e) {
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                e.printStackTrace();
            }
        }
        releaseH5Page();
    }

    public void releaseH5Page() {
        if (h5Page != null) {
            // recycle runs before the field is nulled, so the next H5 click fetches the page from
            // the manager again.
            h5Page.recycle();
            h5Page = null;
        }
    }

    public void showH5Page() {
        if (h5Page != null) {
            h5Page.show();
        }
    }

    public void hideH5Page() {
        if (h5Page != null) {
            h5Page.hide();
        }
    }

    public void registerIcon() {
        if (limiter != null) {
            limiter.recordImpression();
        }
        IconAdManager.getInstance().trackImpression(this);
    }

    public void onIconClick() {
        // Clicks are ignored, and not tracked, without a config or while the activity is missing
        // or finishing.
        if (config == null) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        // One type opens config.url, a second opens the store for config.packageName with
        // config.url, and a third shows the H5 page; an empty url or package, or an unmatched
        // type, does nothing but is still tracked.
        if (TextUtils.equals(config.type, XorCodec.xorToString(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(config.url)) {
                AppUtils.openUrl(activity, config.url);
            }
        } else if (TextUtils.equals(config.type, XorCodec.xorToString(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(config.packageName)) {
                AppUtils.openStore(activity, config.packageName, config.url);
            }
        } else if (TextUtils.equals(config.type, XorCodec.xorToString(new byte[]{}, ""))) {
            // On the first H5 click the page comes from the manager's active views. Its view is
            // added full-screen over the activity content only when it has no parent, and only
            // then does the countdown start; an unknown id shows nothing.
            if (h5Page == null) {
                h5Page = IconAdManager.getInstance().getActiveViews().get(config.id);
                if (h5Page != null) {
                    h5Page.setAdListener(h5Listener);
                    H5PageView view = h5Page.getView();
                    if (view != null && view.getParent() == null) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.addContentView(view, layoutParams);
                        h5Page.startCountdown();
                    }
                }
            } else {
                // Later clicks reuse the same page through show and do not restart the countdown.
                h5Page.show();
                H5PageView view = h5Page.getView();
                if (view != null) {
                    h5Page.setAdListener(h5Listener);
                }
            }
        }
        // Every click that passes the guards is tracked, whatever the type.
        IconAdManager.getInstance().trackClick(this);
    }

    public void onRewardEarned() {
        IconAdManager.getInstance().trackReward(this);
    }

    public void onH5RewardClick() {
        IconAdManager.getInstance().trackRewardClick(this);
    }
}
