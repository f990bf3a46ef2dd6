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

    public IconImpressionLimiter(Context context, String str) {
        this.context = context;
        this.adId = str;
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
        boolean z = false;
        boolean z2 = this.intervalSeconds > 0 && currentTimeMillis - this.lastShownTime <= this.intervalSeconds * 1000;
        int i = this.maxCount;
        boolean z3 = i > 0 && this.count >= i;
        if (z2 || z3) {
            z = true;
        }
        Log.v(this.TAG, XorCodec.xorToString(new byte[]{}, "") + this.adId + XorCodec.xorToString(new byte[]{}, "") + z + XorCodec.xorToString(new byte[]{}, "") + (currentTimeMillis - this.lastShownTime) + XorCodec.xorToString(new byte[]{}, "") + this.intervalSeconds + XorCodec.xorToString(new byte[]{}, "") + this.count + XorCodec.xorToString(new byte[]{}, "") + this.maxCount);
        return z;
    }

    public void resetCount() {
        this.count = 0;
        saveCount();
    }

    public void setMaxCount(int i) {
        this.maxCount = i;
    }

    public void setInterval(int i) {
        this.intervalSeconds = i;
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
