package com.appsflyer.ad.newbyear.icon;

public class IconAdInfo {
    public String subtitle;
    public String category;
    public String iconUrl;
    public long startTime;
    // Minimum seconds between two impressions
    public long interval;
    // Maximum number of impressions
    public int limit;
    public String id;
    public String title;
    public String type;
    public String url = "";
}
