// Stand-in for Fyber's InneractiveAdSpot: an ad spot that keeps its rewarded listener.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot {
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        this.rewardedListener = listener;
    }
}
