/*
 * Drives the IronSource offerwall through the LoadingView callbacks. onLoadingShow sets the user
 * ID, starts the SDK for the offerwall unit and registers a listener. onLoadingHide opens the wall
 * when the SDK reports it available. The loading indicator shown before opening is hidden again
 * when the wall opens, fails to show or is closed. onLoadingShow has to run first so the listener
 * is in place before the wall opens.
 */
package app.offerwall;

import android.app.Activity;
import android.util.Log;

import app.ui.LoadingView;
import app.util.XorCodec;

import com.box.device.App;
import com.box.device.ShareConstants;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSourceOfferwall extends LoadingView {
    public IronSourceOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void onLoadingShow() {
        Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + App.UID);
        IronSource.setUserId(App.UID);
        IronSource.init(activity, ShareConstants.ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallAvailable(boolean isAvailable) {
                Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + isAvailable);
            }

            @Override
            public void onOfferwallOpened() {
                hideLoading();
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError ironSourceError) {
                Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + ironSourceError.getErrorMessage());
                hideLoading();
            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onOfferwallClosed() {
                hideLoading();
            }
        });
    }

    @Override
    public void onLoadingHide() {
        // When the wall isn't available, nothing happens and no loading indicator is shown.
        if (IronSource.isOfferwallAvailable()) {
            this.showLoading();
            IronSource.showOfferwall();
        }
    }
}
