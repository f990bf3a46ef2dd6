// Stand-in for the Fyber ad API's RewardedAd (used only by the unused app/ads/fyber classes).
package adapi;

public interface RewardedAd {
    void onReward();
}
