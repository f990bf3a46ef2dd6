/*
 * Wraps the ad SDK singleton returned by AppsFlyerLib.getInstance() for rewarded video,
 * interstitial and banner ads. init sets up the SDK with the activity and banner container, then
 * installs one wrapper listener per ad kind. Each wrapper first logs the event through logEvent on
 * show and click, and then passes every event to the matching listener that callers set. The
 * has/show/hide methods hand calls straight to the SDK. Events reach callers only after init has
 * installed the wrappers.
 */
package ads.unity;

import android.app.Activity;
import android.view.ViewGroup;

import app.common.SystemUtils;

import app.util.XorCodec;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.box.device.App;

public class AdManager {
    private static final String TAG = XorCodec.decode(new byte[] {}, "");

    /**
     * Eager singleton: it is built when the class loads, and the private constructor stops any
     * other instance.
     */
    private static final AdManager instance = new AdManager();

    /**
     * These caller listeners stay null until a setter runs. Each wrapper reads the field when an
     * event arrives, so a setter takes effect at once, whether it is called before or after init.
     * While a field is null, that kind's events are dropped.
     */
    private AdListener bannerAdListener = null;
    private AdListener interstitialAdListener = null;
    private AdListener videoAdListener = null;

    private static final int MAX_DAILY_DISPLAYS = 5;

    private String adName = "";
    // 广告播放次数统计（每日重置）
    private int showCount = 0;
    private int dailyDisplayCount = 0;

    private AdManager() {

    }

    public static AdManager getInstance() {
		return instance;
	}

    // ========== 广告频控逻辑 ==========


    /**
     * 检查是否需要重置每日计数
     */
    private boolean isNewDay() {
        long lastResetTime = SystemUtils.getLong(App.instance, XorCodec.decode(new byte[] {}, ""), 0);
        long currentTime = System.currentTimeMillis();
        int lastDay = (int)(lastResetTime / (1000 * 60 * 60 * 24));
        int currentDay = (int)(currentTime / (1000 * 60 * 60 * 24));
        
        if (currentDay != lastDay) {
            SystemUtils.putLong(App.instance, XorCodec.decode(new byte[] {}, ""), currentTime);
            return true;
        }
        return false;
    }

    /**
     * 检查每日展示限制
     */
    private boolean isUnderDailyLimit() {
        return dailyDisplayCount < MAX_DAILY_DISPLAYS;
    }

    /**
     * 增加展示次数
     */
    private void incrementShowCount() {
        showCount++;
    }

    /**
     * 重置展示计数
     */
    private void recordDailyReset() {
        showCount = 0;
        dailyDisplayCount++;
        SystemUtils.putInt(App.instance, XorCodec.decode(new byte[] {}, ""), dailyDisplayCount);
    }

    /** Init : AppsFlyer */
    public void init(Activity activity, ViewGroup bannerContainer) {
        // The SDK is set up before the wrappers are registered. The container is passed both here
        // and to the banner setup.
        AppsFlyerLib.getInstance().init(activity, bannerContainer);

        initVideoAdListener(activity);

        initInterstitialAdListener(activity);

        initBannerAdListener(activity, bannerContainer);
    }

    public boolean hasRewardedVideo(String id) {
        // Pure pass-through: the placement id goes to the SDK unchanged, and its answer is
        // returned as is.
        return AppsFlyerLib.getInstance().hasRewardedVideo(id);
    }

    public void showRewardedVideo(String id) {
        AppsFlyerLib.getInstance().showRewardedVideo(id);
    }

	public boolean hasInterstitialAd(String id) {
        return AppsFlyerLib.getInstance().hasInterstitialAd(id);
    }

    public void showInterstitialAd(String id) {
        AppsFlyerLib.getInstance().showInterstitialAd(id);
    }

	/**
	 * The meaning of position is defined by the SDK; it is forwarded without checks.
	 */
	public void showBannerAd(int position) {
        AppsFlyerLib.getInstance().showBannerAd(position);
    }

	public void hideBannerAd() {
        AppsFlyerLib.getInstance().hideBannerAd();
    }

	public void setBannerAdListener(AdListener listener) {
    	bannerAdListener = listener;
    }

	public void setInterstitialAdListener(AdListener listener) {
		interstitialAdListener = listener;
    }

	public void setVideoAdListener(AdListener listener) {
		videoAdListener = listener;
    }

    private void initVideoAdListener(Activity activity) {
        // Every callback forwards the same id it received, so callers can tell placements apart.
        AppsFlyerLib.getInstance().setVideoAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String id) {
                if (videoAdListener != null) videoAdListener.onAdLoaded(id);
            }

            @Override
            public void onAdLoadFailed(String id) {
                if (videoAdListener != null) videoAdListener.onAdLoadFailed(id);
            }

            @Override
            public void onAdShow(String id) {
                // Only rewarded-video shows bump showCount; interstitial and banner shows leave it
                // unchanged.
                incrementShowCount();
                // Logging comes before forwarding, so the event is recorded even if the caller's
                // listener throws.
                logEvent(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));

                if (videoAdListener != null) videoAdListener.onAdShow(id);
            }

            @Override
            public void onAdClicked(String id) {
                logEvent(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));

                if (videoAdListener != null) videoAdListener.onAdClicked(id);
            }

            @Override
            public void onAdRewarded(String id) {
                // Rewarded is the callback where a caller would grant the reward; it is forwarded
                // without extra checks.
                if (videoAdListener != null) videoAdListener.onAdRewarded(id);
            }

            @Override
            public void onAdClosed(String id) {
                if (videoAdListener != null) videoAdListener.onAdClosed(id);
            }
        });
    }

    private void initInterstitialAdListener(Activity activity) {
        // Same forwarding pattern as the video wrapper, but no counter is touched.
        AppsFlyerLib.getInstance().setInterstitialAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String id) {
                if (interstitialAdListener != null) interstitialAdListener.onAdLoaded(id);
            }

            @Override
            public void onAdLoadFailed(String id) {
                if (interstitialAdListener != null) interstitialAdListener.onAdLoadFailed(id);
            }

            @Override
            public void onAdShow(String id) {
                logEvent(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));

                if (interstitialAdListener != null) interstitialAdListener.onAdShow(id);
            }

            @Override
            public void onAdClicked(String id) {
                logEvent(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));

                if (interstitialAdListener != null) interstitialAdListener.onAdClicked(id);
			}

            @Override
            public void onAdRewarded(String id) {
                if (interstitialAdListener != null) interstitialAdListener.onAdRewarded(id);
            }

            @Override
            public void onAdClosed(String id) {
                if (interstitialAdListener != null) interstitialAdListener.onAdClosed(id);
            }
        });
    }

    private void initBannerAdListener(Activity activity, ViewGroup bannerContainer) {
        // Banner events are forwarded the same way; showing and hiding are driven by showBannerAd
        // and hideBannerAd.
        AppsFlyerLib.getInstance().setBannerAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String id) {
                if (bannerAdListener != null) bannerAdListener.onAdLoaded(id);
            }

            @Override
            public void onAdLoadFailed(String id) {
                if (bannerAdListener != null) bannerAdListener.onAdLoadFailed(id);
            }

            @Override
            public void onAdShow(String id) {
                logEvent(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));

                if (bannerAdListener != null) bannerAdListener.onAdShow(id);
            }

            @Override
            public void onAdClicked(String id) {
                logEvent(XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""), XorCodec.decode(new byte[] {}, ""));

                if (bannerAdListener != null) bannerAdListener.onAdClicked(id);
            }

            @Override
            public void onAdRewarded(String id) {
                if (bannerAdListener != null) bannerAdListener.onAdRewarded(id);
			}

            @Override
            public void onAdClosed(String id) {
                if (bannerAdListener != null) bannerAdListener.onAdClosed(id);
            }
        });
    }

    /**
     * 通用埋点统计方法
     */
    private void logEvent(String adType, String adContentName, String adEventType) {

    }

}
