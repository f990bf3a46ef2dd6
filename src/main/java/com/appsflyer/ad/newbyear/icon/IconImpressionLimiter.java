/*
 * Decides whether one ad may be shown again, using a cap on total impressions and a minimum gap
 * between impressions. The count is saved through AppUtils under a key made of a prefix plus the
 * ad id. lastShownTime lives only in memory, so the gap check starts fresh in each process.
 * recordImpression raises the count and stamps the time, and canShow checks both limits.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.util.Log;

import app.util.XorCodec;
import app.utils.AppUtils;

public class IconImpressionLimiter {
    private static String prefKeyPrefix = XorCodec.xorToString(new byte[]{}, "");
    private String adId = "";
    private final String TAG = XorCodec.xorToString(new byte[]{}, "");
    private int maxCount = -1;
    private long intervalSeconds = -1;
    private int count = 0;
    private long lastShownTime = 0;
    private Context context;

    public IconImpressionLimiter(Context context, String adId) {
        this.context = context;
        this.adId = adId;
        this.count = AppUtils.getInt(context, getPrefKey(), 0);
    }

    private String getPrefKey() {
        return prefKeyPrefix + this.adId;
    }

    private void saveCount() {
        AppUtils.saveInt(this.context, getPrefKey(), this.count);
    }

    private boolean isLimited() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean limited = false;
        // With a 30 s interval, an impression 20000 ms ago gives 20000 <= 30000, so it is too
        // soon. Before the first impression lastShownTime is 0, so the gap is huge and this check
        // passes.
        boolean tooSoon = this.intervalSeconds > 0 && currentTimeMillis - this.lastShownTime <= this.intervalSeconds * 1000;
        // With maxCount 3 and count 3 the ad is limited. A maxCount of zero or less turns the cap
        // off.
        boolean tooMany = this.maxCount > 0 && this.count >= this.maxCount;
        if (tooSoon || tooMany) {
            limited = true;
        }
        Log.v(this.TAG, XorCodec.xorToString(new byte[]{}, "") + this.adId + XorCodec.xorToString(new byte[]{}, "") + limited + XorCodec.xorToString(new byte[]{}, "") + (currentTimeMillis - this.lastShownTime) + XorCodec.xorToString(new byte[]{}, "") + this.intervalSeconds + XorCodec.xorToString(new byte[]{}, "") + this.count + XorCodec.xorToString(new byte[]{}, "") + this.maxCount);
        return limited;
    }

    /**
     * Clears the saved count as well, but leaves lastShownTime alone, so the interval check still
     * applies.
     */
    public void resetCount() {
        this.count = 0;
        saveCount();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setInterval(int seconds) {
        this.intervalSeconds = seconds;
    }

    public void recordImpression() {
        this.count++;
        this.lastShownTime = System.currentTimeMillis();
        saveCount();
    }

    public boolean canShow() {
        return !isLimited();
    }
}
