/*
 * Shows a full-screen splash layer over an Activity's content FrameLayout and fades it out later.
 * One lazily created instance keeps the current overlay view between show and hide. show builds a
 * RelativeLayout with a background image, a logo centred at the top and a progress bar at the
 * bottom, and adds it to fill the container. hide animates alpha to 0 over 500 ms, then removes
 * the view from its parent once the animation ends.
 */
package com.box.device;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashOverlay {

    private View overlayView;
    /**
     * The instance keeps overlayView, built with an Activity context, until a hide finishes; the
     * annotation silences lint about that static reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance;

    /**
     * There is no locking, so the check-then-create gives a single instance only while all calls
     * come from one thread.
     */
    public static SplashOverlay getInstance() {
        if (instance == null) {
            instance = new SplashOverlay();
        }
        return instance;
    }

    public void show(Activity activity, FrameLayout contentView) {
        // Each call replaces overlayView, so hide acts only on the most recently shown overlay.
        overlayView = buildOverlayView(activity);
        // MATCH_PARENT in both directions makes the overlay cover the whole container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        contentView.addView(overlayView, params);
    }

    private View buildOverlayView(Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(R.drawable.acxbox_launcher_bg);

        // 背景 ImageView
        ImageView backgroundView = new ImageView(activity);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundView.setBackgroundResource(R.drawable.acxbox_launcher_bg);
        backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // RelativeLayout draws children in the order they are added, so this background lies under
        // the logo and the progress bar added after it.
        layout.addView(backgroundView);

        // Logo ImageView
        ImageView iconView = new ImageView(activity);
        iconView.setImageResource(R.drawable.acxbox_launcher_ic);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The logo keeps its own size, pinned to the top edge and centred horizontally.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setLayoutParams(iconParams);
        layout.addView(iconView);

        // ProgressBar
        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 16 here is raw pixels, not density-scaled units.
        progressParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressParams);
        layout.addView(progressBar);

        return layout;
    }

    public void hide() {
        // This does nothing when show was never called or the overlay is already detached.
        if (overlayView != null && overlayView.getParent() != null) {
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator a) {}
                        @Override public void onAnimationEnd(Animator a) {
                            // Checked again because overlayView may have been cleared or detached
                            // during the fade. Nulling it afterwards makes a later hide a no-op
                            // and lets the next show start fresh.
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup)overlayView.getParent()).removeView(overlayView);
                                overlayView = null;
                            }
                        }
                        @Override public void onAnimationCancel(Animator a) {}
                        @Override public void onAnimationRepeat(Animator a) {}
                    }).start();
        }
    }
}
