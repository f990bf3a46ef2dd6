/*
 * Wraps an H5PageView built from the activity and the ad's config, and keeps only a weak reference
 * to the activity. show attaches the page full-screen on first use, then makes it visible, reloads
 * it and restarts its countdown. hide makes the page invisible and cancels the countdown. recycle
 * detaches the page and drops it. Reward, reward-click and close events from the page reach the
 * PageListener, and a close removes the page from its parent.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class IconAdView {
    private PageListener adListener;
    private WeakReference<Activity> activityRef;
    private H5PageView view;

    public interface PageListener {
        void onRewardClick();

        void onPageRemoved();

        void onReward();
    }

    public H5PageView getView() {
        return this.view;
    }

    public IconAdView(Activity activity, IconAdInfo iconAdInfo) {
        if (this.view == null) {
            // The weak reference lets the activity be collected while this object lives. show then
            // skips attaching if the activity is gone.
            this.activityRef = new WeakReference<>(activity);
            this.view = new H5PageView(activity, iconAdInfo);
            this.view.setH5Listener(new H5PageView.H5Listener() {
                @Override
                public void onReward() {
                    IconAdView.this.onReward();
                }

                @Override
                public void onRewardClick() {
                    IconAdView.this.notifyRewardClick();
                }

                @Override
                public void onClose() {
                    IconAdView.this.remove();
                }
            });
        }
    }

    public void setAdListener(PageListener pageListener) {
        this.adListener = pageListener;
    }

    /**
     * Calls remove while the listener is still set, so onPageRemoved fires. It then clears both
     * references, after which the other methods do nothing and getView returns null.
     */
    public void recycle() {
        remove();
        if (this.view != null) {
            this.view.listener = null;
        }
        this.view = null;
        this.adListener = null;
    }

    public void startCountdown() {
        if (this.view != null) {
            this.view.startCountdown();
        }
    }

    public void show() {
        if (this.view != null) {
            // Attaches only when the page has no parent, so repeated show calls do not add it
            // twice.
            if (this.view.getParent() == null && this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().addContentView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            this.view.setVisibility(View.VISIBLE);
            this.view.reload();
            this.view.resetCountdown();
        }
    }

    public void hide() {
        if (this.view != null) {
            // INVISIBLE keeps the page attached and in the layout, so the next show can make it
            // visible without adding it again.
            this.view.setVisibility(View.INVISIBLE);
            this.view.cancelCountdown();
        }
    }

    /**
     * Exceptions while detaching are printed and not thrown. onPageRemoved fires even when there
     * is no view.
     */
    private void remove() {
        if (this.view != null) {
            try {
                if (this.view.getParent() != null) {
                    ((ViewGroup) this.view.getParent()).removeView(this.view);
                }
                this.view.cancelCountdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.adListener != null) {
            this.adListener.onPageRemoved();
        }
    }

    private void onReward() {
        if (this.adListener != null) {
            this.adListener.onReward();
        }
    }

    private void notifyRewardClick() {
        if (this.adListener != null) {
            this.adListener.onRewardClick();
        }
    }
}
