/*
 * Keeps one MAX banner view. attach builds it for the current unit id, adds it hidden at the
 * bottom of the container and loads it; showBannerAd and hideBannerAd switch its visibility and
 * auto refresh. Its MAX callbacks go to the one AdListener under the current unit id, and revenue
 * goes to AdRevenueLogger. setAdUnitId only stores the id for the next attach, while
 * changeAdUnitId rebuilds the view in the last container at once.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.appsflyer.independent.ad.AdListener;

import app.ads2.AdRevenueLogger;
import app.util.XorCodec;
import app.util2.AppGlobals;

/**
 * The MAX banner: a view added hidden to the container it is attached to, shown and hidden on request.
 */
public class BannerAds {
    private static String TAG = "";
    private static final BannerAds instance;
    private MaxAdView adView;
    /**
     * The last container attached to, kept so changeAdUnitId can rebuild the banner in the same
     * place.
     */
    private ViewGroup container;
    private AdListener listener = null;
    private String adUnitId = "";

    public static BannerAds getInstance() {
        return instance;
    }

    private BannerAds() {
    }

    static {
        TAG = XorCodec.xorToString(new byte[0], "");
        instance = new BannerAds();
    }

    public BannerAds setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerAds setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public BannerAds changeAdUnitId(String newAdUnitId) {
        // An empty id or the current id changes nothing; the rebuild uses the activity that
        // AppGlobals holds now.
        if (TextUtils.isEmpty(newAdUnitId) || TextUtils.equals(newAdUnitId, this.adUnitId)) {
            return this;
        }
        this.adUnitId = newAdUnitId;
        if (container != null) {
            attach(AppGlobals.getActivity(), container);
        }
        return this;
    }

    public void attach(Activity activity, ViewGroup container) {
        // Nothing is built without a unit id, a live activity and a container, so the old view
        // stays where it was.
        if (TextUtils.isEmpty(adUnitId) || activity == null || activity.isFinishing() || container == null) {
            Log.e(TAG, XorCodec.xorToString(new byte[0], ""));
            return;
        }
        // Takes the previous view out of its parent first, so a re-attach leaves one banner, not
        // two.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        this.container = container;
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            public void onAdLoaded(MaxAd ad) {
                // Listener calls read the field's current unit id, which differs from the loaded
                // one if setAdUnitId has changed it since.
                if (listener != null) listener.onAdLoaded(adUnitId);
            }

            public void onAdLoadFailed(String unitId, MaxError error) {
                Log.e(TAG, XorCodec.xorToString(new byte[0], "") + error.getAdLoadFailureInfo());
                if (listener != null) listener.onAdLoadFailed(adUnitId);
            }

            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) listener.onAdShow(adUnitId);
            }

            public void onAdHidden(MaxAd ad) {
                if (listener != null) listener.onAdClosed(adUnitId);
            }

            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.onAdClicked(adUnitId);
            }

            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            public void onAdExpanded(MaxAd ad) {
            }

            public void onAdCollapsed(MaxAd ad) {
            }
        });
        adView.setRevenueListener(ad -> AdRevenueLogger.logAd(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""), ad));
        // 50 dp in pixels; for example, a density of 2.0 gives 100 px, at full width and at the
        // bottom.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        // Starts hidden with refresh stopped, but loads now, so the ad is already loading before
        // showBannerAd is called.
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
        container.addView(adView);
        adView.loadAd();
    }

    // gravity: where in the container the banner goes (android.view.Gravity); at the bottom unless it says otherwise
    public void showBannerAd(int gravity) {
        // Does nothing before a successful attach.
        if (adView == null) {
            return;
        }
        // Adds bottom only when no vertical gravity is given. For example, CENTER_HORIZONTAL
        // becomes CENTER_HORIZONTAL | BOTTOM, while TOP stays at the top.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.BOTTOM;
        }
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        // Gravity applies only while the params are FrameLayout ones, as attach sets them; the
        // visibility changes either way.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            adView.setLayoutParams(params);
        }
        adView.setVisibility(View.VISIBLE);
        adView.startAutoRefresh();
    }

    public void hideBannerAd() {
        if (adView == null) {
            return;
        }
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
    }
}
