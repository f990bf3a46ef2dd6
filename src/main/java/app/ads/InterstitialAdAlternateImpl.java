/*
 * Behaves exactly as InterstitialAd, sharing the manager's single interstitial and its listener
 * switch.
 */
package app.ads;

import android.content.Context;

import ads.InterstitialAd;

/**
 * The alternate interstitial unit type of the ad config; it names no network of its own and plays the MAX interstitial.
 */
public class InterstitialAdAlternateImpl extends InterstitialAd {

    public InterstitialAdAlternateImpl(Context context, String unit) {
        super(context, unit);
    }
}
