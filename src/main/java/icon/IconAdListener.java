/*
 * Callbacks an implementer gets for icon ads: shown, clicked, rewarded, and a click on the reward.
 */
package icon;

/**
 * Events of the newbyear icon ads: each carries the event JSON of the icon.
 */
public interface IconAdListener {

    void onShown(String eventJson);

    void onClicked(String eventJson);

    void onRewarded(String eventJson);

    void onRewardClicked(String eventJson);
}
