/*
 * Creates an IronSource and a Tapjoy offerwall only when their key in ShareConstants is non-empty,
 * and forwards calls to whichever exist. onLoadingShow starts every configured provider, while
 * showIronSourceOffer and showTapjoyOffer each call that provider's onLoadingHide, which is where
 * the wall is actually opened.
 */
package app.offerwall;

import android.app.Activity;
import android.text.TextUtils;

import app.ui.LoadingView;

import com.box.device.ShareConstants;

public class OfferwallManager extends LoadingView {
    private IronSourceOfferwall ironSourceOffer;
    private TapjoyOfferwall tapjoyOffer;

    public OfferwallManager(Activity activity) {
        super(activity);
        // A missing key leaves the field null; each use checks for null, so an unconfigured
        // provider is skipped without notice.
        if (!TextUtils.isEmpty(ShareConstants.ironSourceAppKey)) {
            ironSourceOffer = new IronSourceOfferwall(activity);
        }
        if (!TextUtils.isEmpty(ShareConstants.tapjoySdkKey)) {
            tapjoyOffer = new TapjoyOfferwall(activity);
        }
    }

    @Override
    public void onLoadingShow() {
        if (ironSourceOffer != null) {
            ironSourceOffer.onLoadingShow();
        }
        if (tapjoyOffer != null) {
            tapjoyOffer.onLoadingShow();
        }
    }

    @Override
    public void onLoadingHide() {

    }

    public void showIronSourceOffer() {
        if (ironSourceOffer != null) {
            ironSourceOffer.onLoadingHide();
        }
    }

    public void showTapjoyOffer() {
        if (tapjoyOffer != null) {
            tapjoyOffer.onLoadingHide();
        }
    }

    public void onDestroy() {
    }
}
