/*
 * Gives a rewarded unit a listener slot, null until set, that subclasses read when passing on
 * shown, rewarded, clicked and closed events.
 */
package api;

/**
 * A rewarded ad unit in the ad rotation.
 */
public abstract class BaseRewardedAd extends RotatingAd {

    private RewardedAdListener listener;

    protected BaseRewardedAd(String unit) {
        super(unit);
    }

    public void setAdListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    protected RewardedAdListener getAdListener() {
        return listener;
    }
}
