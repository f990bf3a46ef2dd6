package ads.unity;

public interface AdCallback {
    void onAdLoaded(String msg);
	void onAdLoadFailed(String id);
    void onAdShow(String id);
	void onAdClicked(String id);
    void onAdRewarded(String id);
    void onAdClosed(String id);
}
