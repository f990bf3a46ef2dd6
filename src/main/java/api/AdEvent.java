package api;

/**
 * A rewarded ad unit in the ad rotation.
 */
public abstract class AdEvent extends RotatingAd {

    private AdEventListener listener;

    protected AdEvent(String unit) {
        super(unit);
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    protected AdEventListener getAdListener() {
        return listener;
    }
}
