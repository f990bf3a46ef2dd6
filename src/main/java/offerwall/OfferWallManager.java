/*
 * Singleton that configures the offer-wall SDK from a config map and relays its completion
 * callbacks to one listener set by the app. init reads two values from the map and, only if both
 * are non-empty and differ from a decoded reject value, initializes the SDK and installs a
 * forwarding listener. openOfferWall launches the SDK only for the placement id fixed in the
 * static block.
 */
package offerwall;

import android.app.Application;
import android.text.TextUtils;

import app.util.XorCodec;

import java.util.Map;

import offerwallsdk.OfferWallSdk;

public class OfferWallManager {

    private static String placementId = "";

    private static final OfferWallManager INSTANCE;

    static {
        // Assigned before INSTANCE is built, so the id is set before any caller can reach the
        // instance.
        placementId = XorCodec.xorToString(new byte[]{}, "");
        INSTANCE = new OfferWallManager();
    }

    private OfferWallListener listener;

    private OfferWallManager() {
    }

    public static OfferWallManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Map<String, String> configMap) {
        if (configMap != null) {
            String key = configMap.get(XorCodec.xorToString(new byte[]{}, ""));
            String secretKey = configMap.get(XorCodec.xorToString(new byte[]{}, ""));

            if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, XorCodec.xorToString(new byte[]{}, "")) && !TextUtils.isEmpty(secretKey) && !TextUtils.equals(secretKey, XorCodec.xorToString(new byte[]{}, ""))) {
                OfferWallSdk.instance().withAppKey(key)
                        .withSecretKey(secretKey)
                        .withContext(application)
                        .initialize();

                // The forwarder reads the listener field at each callback, so setListener works
                // whether called before or after init.
                OfferWallSdk.instance().setListener(new OfferWallListener() {
                    @Override
                    public void onOfferCompleted(String rewardIdentifier) {
                        if (null != OfferWallManager.this.listener) {
                            OfferWallManager.this.listener.onOfferCompleted(rewardIdentifier);
                        }
                    }
                });
            }
        }
    }

    public void openOfferWall(String placementId, boolean isClosable) {
        // Matching ignores case; any other placement id does nothing.
        if (OfferWallManager.placementId.equalsIgnoreCase(placementId)) {
            OfferWallSdk.instance()
                    .withClosable(isClosable)
                    .launch();
        }
    }

    /**
     * A new or null listener takes effect on the next completion.
     */
    public void setListener(OfferWallListener listener) {
        this.listener = listener;
    }
}
