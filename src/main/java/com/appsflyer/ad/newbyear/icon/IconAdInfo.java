package com.appsflyer.ad.newbyear.icon;

public class IconAdInfo {
    public String description;
    public String linkType;
    public String extra;
    public long duration;
    // Minimum seconds between two impressions
    public long interval;
    // Maximum number of impressions
    public int limit;
    public String id;
    public String title;
    public String type;
    public String url = "";
}
