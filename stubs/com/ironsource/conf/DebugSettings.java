// Stand-in for IronSource's DebugSettings: built with two switches.
package com.ironsource.conf;

public class DebugSettings {
    private final boolean assetsDex;
    private final boolean devicePkgsDisable;

    private DebugSettings(boolean assetsDex, boolean devicePkgsDisable) {
        this.assetsDex = assetsDex;
        this.devicePkgsDisable = devicePkgsDisable;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean assetsDex;
        private boolean devicePkgsDisable;

        public Builder setAssetsDex(boolean assetsDex) {
            this.assetsDex = assetsDex;
            return this;
        }

        public Builder setDevicePkgsDisable(boolean devicePkgsDisable) {
            this.devicePkgsDisable = devicePkgsDisable;
            return this;
        }

        public DebugSettings build() {
            return new DebugSettings(assetsDex, devicePkgsDisable);
        }
    }
}
