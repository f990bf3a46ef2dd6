/*
 * Callbacks for one ad's life, each given the ad's id: load success or failure, show, click,
 * reward and close.
 */
package com.appsflyer.independent.ad;

public interface AdListener {
    void onAdLoaded(String id);
	void onAdLoadFailed(String id);
    void onAdShow(String id);
	void onAdClicked(String id);
    void onAdRewarded(String id);
    void onAdClosed(String id);
}
