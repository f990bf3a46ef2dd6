// Stand-in for Tapjoy's TJPlacement: a request succeeds and readies content while connected; showing it reports
// content show and dismiss.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError(0, "not connected"));
            return;
        }
        // Content is always ready at once while connected, unlike Tapjoy, whose request is
        // asynchronous and may find none.
        contentReady = true;
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        listener.onContentShow(this);
        listener.onContentDismiss(this);
    }
}
