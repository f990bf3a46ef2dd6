// Stand-in for Fyber's InneractiveFullScreenAdRewardedListener: the reward of a full-screen ad spot.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
