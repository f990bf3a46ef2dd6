/*
 * Shown and closed must be implemented; loaded and clicked do nothing by default.
 */
package api;

public interface InterstitialAdListener {
    default void onAdLoaded(BaseInterstitialAd ad) {
    }

    void onAdShown(BaseInterstitialAd ad);

    void onAdClosed(BaseInterstitialAd ad);

    default void onClicked(BaseInterstitialAd ad) {
    }
}
