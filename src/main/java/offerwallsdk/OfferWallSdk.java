/*
 * A singleton set up with chained with-calls, then initialize, then launch. initialize only checks
 * that the context and both keys are present. launch needs that check to have passed and a current
 * activity. It then shows loading, installs an IronSource offerwall listener, starts IronSource
 * the first time only, and shows the wall if one is available. Loading is hidden on open, show
 * failure, close, or when no wall is ready. Each credit reaches the listener as text.
 */
package offerwallsdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import app.util2.AppGlobals;
import offerwall.OfferWallBase;
import offerwall.OfferWallListener;

/**
 * The offerwall opened from OfferWallManager: the IronSource offerwall, started with the app key on the
 * current activity. A credited offer is reported to the listener.
 */
public class OfferWallSdk extends OfferWallBase {

    private static final OfferWallSdk INSTANCE = new OfferWallSdk();

    private String appKey;
    private String secretKey;
    private Application context;
    private boolean closable;
    /**
     * Set only by initialize, so a later change to the keys or context takes effect only after
     * initialize runs again.
     */
    private boolean initialized;
    /**
     * Makes IronSource.init run only on the first launch that gets past the checks; it is never
     * reset.
     */
    private boolean started;
    private OfferWallListener listener;

    private OfferWallSdk() {
    }

    public static OfferWallSdk instance() {
        return INSTANCE;
    }

    public OfferWallSdk withAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public OfferWallSdk withSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public OfferWallSdk withContext(Application context) {
        this.context = context;
        return this;
    }

    public OfferWallSdk withClosable(boolean closable) {
        this.closable = closable;
        return this;
    }

    public void setListener(OfferWallListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize() {
        // Example: an app key with an empty secret key leaves initialized false, so launch returns
        // at once.
        initialized = context != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secretKey);
    }

    @Override
    public void launch() {
        Activity activity = AppGlobals.getActivity();
        if (!initialized || activity == null) {
            // The method returns before showLoading, so no loading indicator is left showing.
            return;
        }
        showLoading();
        // The listener is set again on each launch, replacing the previous one.
        IronSource.setOfferwallListener(new OfferwallListener() {
            public void onOfferwallAvailable(boolean isAvailable) {
            }

            public void onOfferwallOpened() {
                hideLoading();
            }

            public void onOfferwallShowFailed(IronSourceError error) {
                hideLoading();
            }

            // Only this event's credits are passed on; totalCredits and the flag are not used.
            // Returning true acknowledges the credit to IronSource.
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                if (listener != null) {
                    listener.onOfferCompleted(String.valueOf(credits));
                }
                return true;
            }

            public void onGetOfferwallCreditsFailed(IronSourceError error) {
            }

            public void onOfferwallClosed() {
                hideLoading();
            }
        });
        if (!started) {
            IronSource.init(activity, appKey, IronSource.AD_UNIT.OFFERWALL);
            started = true;
        }
        if (IronSource.isOfferwallAvailable()) {
            IronSource.showOfferwall();
        } else {
            // No open or failure callback follows here, because showOfferwall is not called, so
            // loading must be hidden directly.
            hideLoading();
        }
    }
}
