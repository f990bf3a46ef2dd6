package app.referrer;

/**
 * Install Referrer Listener
 */
public interface ReferrerListener {

    void onReferrer(String referrer);

}
