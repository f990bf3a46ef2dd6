package api;

public interface AdEventListener {
    default void onAdLoaded(AdEvent ad) {
    }

    void onAdShown(AdEvent ad);

    void onRewarded(AdEvent ad);

    void onAdClosed(AdEvent ad);

    default void onClicked(AdEvent ad) {
    }
}
