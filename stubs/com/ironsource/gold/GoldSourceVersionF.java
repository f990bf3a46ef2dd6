// Stand-in for IronSource's GoldSourceVersionF: keeps its debug settings and the key it was initialised with.
package com.ironsource.gold;

import com.ironsource.conf.DebugSettings;

public class GoldSourceVersionF {
    private static final GoldSourceVersionF instance = new GoldSourceVersionF();

    private DebugSettings debugSettings;
    private String appKey;

    public static GoldSourceVersionF getInstance() {
        return instance;
    }

    public GoldSourceVersionF setDebugSettings(DebugSettings settings) {
        this.debugSettings = settings;
        return this;
    }

    public void initialize(String appKey, String value) {
        this.appKey = appKey;
    }
}
