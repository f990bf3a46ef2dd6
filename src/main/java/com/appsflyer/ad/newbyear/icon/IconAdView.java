package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class IconAdView {
    private IconAdListener adListener;
    private WeakReference<Activity> activityRef;
    private H5PageView view;

    public interface IconAdListener {
        void onPageClosed();

        void onPageRemoved();

        void onReward();
    }

    public H5PageView getView() {
        return this.view;
    }

    public IconAdView(Activity activity, IconAdInfo iconAdInfo) {
        if (this.view == null) {
            this.activityRef = new WeakReference<>(activity);
            this.view = new H5PageView(activity, iconAdInfo);
            this.view.setH5Listener(new H5PageView.H5Listener() {
                @Override
                public void onReward() {
                    IconAdView.this.onReward();
                }

                @Override
                public void onRewardClick() {
                    IconAdView.this.notifyPageClosed();
                }

                @Override
                public void onClose() {
                    IconAdView.this.remove();
                }
            });
        }
    }

    public void setAdListener(IconAdListener iconAdListener) {
        this.adListener = iconAdListener;
    }

    public void recycle() {
        remove();
        if (this.view != null) {
            this.view.listener = null;
        }
        this.view = null;
        this.adListener = null;
    }

    public void pause() {
        if (this.view != null) {
            this.view.startCountdown();
        }
    }

    public void show() {
        H5PageView h5PageView = this.view;
        if (h5PageView != null) {
            if (h5PageView.getParent() == null && this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().addContentView(this.view, new ViewGroup.LayoutParams(-1, -1));
            }
            this.view.setVisibility(View.VISIBLE);
            this.view.reload();
            this.view.resetCountdown();
        }
    }

    public void hide() {
        H5PageView h5PageView = this.view;
        if (h5PageView != null) {
            h5PageView.setVisibility(View.INVISIBLE);
            this.view.cancelCountdown();
        }
    }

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
        IconAdListener iconAdListener = this.adListener;
        if (iconAdListener != null) {
            iconAdListener.onPageRemoved();
        }
    }

    private void onReward() {
        IconAdListener iconAdListener = this.adListener;
        if (iconAdListener != null) {
            iconAdListener.onReward();
        }
    }

    private void notifyPageClosed() {
        IconAdListener iconAdListener = this.adListener;
        if (iconAdListener != null) {
            iconAdListener.onPageClosed();
        }
    }
}
