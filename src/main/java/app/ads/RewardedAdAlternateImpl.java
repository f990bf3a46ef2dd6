/*
 * Behaves exactly as RewardedVideoAd, sharing the manager's single rewarded video and its listener
 * switch.
 */
package app.ads;

import android.content.Context;

/**
 * The alternate rewarded unit type of the ad config; it names no network of its own and plays the MAX rewarded video.
 */
public class RewardedAdAlternateImpl extends RewardedVideoAd {

    public RewardedAdAlternateImpl(Context context, String unit) {
        super(context, unit);
    }
}
