// Stand-in for the maker's tracker settings (not the real SDK): holds the values it is given.
package com.my.tracker;

public final class MyTrackerConfig {
    private boolean trackingLaunchEnabled;
    private boolean defaultVendorAppPackage;

    public MyTrackerConfig setTrackingLaunchEnabled(boolean enabled) {
        trackingLaunchEnabled = enabled;
        return this;
    }

    public MyTrackerConfig setDefaultVendorAppPackage() {
        defaultVendorAppPackage = true;
        return this;
    }
}
