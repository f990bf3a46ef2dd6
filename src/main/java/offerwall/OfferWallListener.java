/*
 * Callback through which a completed offer's reward identifier is reported.
 */
package offerwall;

public interface OfferWallListener {
    void onOfferCompleted(String rewardIdentifier);
}
