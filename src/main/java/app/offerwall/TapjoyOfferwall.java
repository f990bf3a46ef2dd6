/*
 * Connects to Tapjoy with the user ID in onLoadingShow, and in onLoadingHide requests an offerwall
 * placement and shows its content once the request succeeds. The connect result is only logged, so
 * onLoadingHide checks Tapjoy.isConnected itself and does nothing until the connection is up.
 * While a placement request is outstanding, the loading indicator is shown; it is hidden on
 * success just before the content appears, or on failure.
 */
package app.offerwall;

import android.app.Activity;
import android.util.Log;

import app.ui.LoadingView;
import app.util.XorCodec;

import com.box.device.App;
import com.box.device.ShareConstants;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyOfferwall extends LoadingView {
    public TapjoyOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void onLoadingShow() {

        // Exceptions from building the parameters or starting the connection are caught and
        // printed, so a failed connect never reaches the caller and the later isConnected check is
        // the only sign of it.
        try {
            Hashtable<String, String> extraParams = new Hashtable<>();
            // The user ID goes into the connect parameters under a fixed key; onLoadingHide also
            // sets it directly before each request.
            extraParams.put(XorCodec.decode(new byte[]{}, ""), App.UID);
            Tapjoy.connect(activity, ShareConstants.tapjoySdkKey, extraParams, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                }

                @Override
                public void onConnectFailure() {
                    Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingHide() {
        Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + Tapjoy.isConnected());
        Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + Tapjoy.isConnected());
        Tapjoy.setUserID(App.UID);

        // When not connected, the method returns with no indicator and no request, so a call made
        // before connect completes is ignored.
        if (Tapjoy.isConnected()) {
            showLoading();
            // The listener is attached when the placement is created, and requestContent at the
            // end of the chain starts the request whose result reaches it.
            Tapjoy.getPlacement(XorCodec.decode(new byte[]{}, ""), new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement tjPlacement) {
                    hideLoading();
                    // Hiding first keeps the indicator from staying over the content; showContent
                    // is called on the placement the listener received.
                    tjPlacement.showContent();
                }

                @Override
                public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                    Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + tjError.message);
                    hideLoading();
                }

                @Override
                public void onContentReady(TJPlacement tjPlacement) {
                    Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                }

                @Override
                public void onContentShow(TJPlacement tjPlacement) {

                    Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, "") + tjPlacement.getName());

                }

                @Override
                public void onContentDismiss(TJPlacement tjPlacement) {
                    Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                }

                @Override
                public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {

                    Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                }

                // Reward and purchase requests are only logged; no credit is granted here.
                @Override
                public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {

                    Log.d(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                }

                @Override
                public void onClick(TJPlacement tjPlacement) {
                    // Placement was clicked.
                }
            }).requestContent();
        }
    }
}
