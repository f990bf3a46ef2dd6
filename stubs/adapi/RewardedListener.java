// Stand-in for the Fyber ad API's RewardedListener (used only by the unused app/ads/fyber classes).
package adapi;

public interface RewardedListener {
}
