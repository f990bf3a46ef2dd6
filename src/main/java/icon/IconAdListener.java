package icon;

/**
 * Events of the newbyear icon ads: each carries the event JSON of the icon.
 */
public interface IconAdListener {

    void onShown(String placementId);

    void onClicked(String placementId);

    void onClosed(String placementId);

    void onFailed(String placementId);
}
