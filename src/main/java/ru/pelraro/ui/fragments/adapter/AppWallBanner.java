package ru.pelraro.ui.fragments.adapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

/**
 * A clicked app wall banner with the ad slot it came from (adDetails), which the click and its
 * analytics report.
 */
public class AppWallBanner {

    private final NativeAppwallBanner appwallBanner;
    private final int adDetails;

    public AppWallBanner(NativeAppwallBanner appwallBanner, int adDetails) {
        this.appwallBanner = appwallBanner;
        this.adDetails = adDetails;
    }

    public NativeAppwallBanner getAppwallBanner() {
        return appwallBanner;
    }

    public int getAdDetails() {
        return adDetails;
    }
}
