package com.appsflyer.ad.newbyear.icon;

public class IconAdInfo {
    public String imageUrl;
    public String category;
    public String packageName;
    // Seconds the reward page counts down before its reward
    public long countdownSeconds;
    // Minimum seconds between two impressions
    public long interval;
    // Maximum number of impressions
    public int limit;
    public String id;
    public String title;
    public String type;
    public String url = "";
}
