/*
 * Shown, rewarded and closed must be implemented; loaded and clicked do nothing by default.
 */
package api;

public interface RewardedAdListener {
    default void onAdLoaded(BaseRewardedAd ad) {
    }

    void onAdShown(BaseRewardedAd ad);

    void onRewarded(BaseRewardedAd ad);

    void onAdClosed(BaseRewardedAd ad);

    default void onClicked(BaseRewardedAd ad) {
    }
}
