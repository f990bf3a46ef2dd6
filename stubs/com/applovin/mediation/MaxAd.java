// Stand-in for AppLovin MAX's MaxAd: the ad a MAX unit served (unit id, network, placement, revenue).
package com.applovin.mediation;

public class MaxAd {
    // Revenue of the next ads served, as the test (the caller's side) sets it.
    private static double nextRevenue = 0;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;
    private final double revenue;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
        this.revenue = nextRevenue;
    }

    public static void setNextRevenue(double revenue) {
        nextRevenue = revenue;
    }

    /**
     * Always the same name in this stub, while MAX gives the name of the mediated network that
     * served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkPlacement() {
        return placement;
    }

    public MaxAdFormat getFormat() {
        return format;
    }
}
