/*
 * Gives an interstitial unit a listener slot, null until set, that subclasses read when passing on
 * shown, clicked and closed events.
 */
package api;

/**
 * An interstitial ad unit in the ad rotation.
 */
public abstract class BaseInterstitialAd extends RotatingAd {

    private InterstitialAdListener listener;

    protected BaseInterstitialAd(String unit) {
        super(unit);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    protected InterstitialAdListener getAdListener() {
        return listener;
    }
}
