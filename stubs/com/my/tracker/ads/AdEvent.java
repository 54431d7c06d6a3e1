// Stand-in for the maker's tracker ad event (not the real SDK): what AdEventBuilder built.
package com.my.tracker.ads;

public final class AdEvent {
    public final int type;
    public final int network;
    public final float revenue;
    public final String currency;
    public final String placementId;
    public final String source;
    public final String adFormat;

    AdEvent(int type, int network, float revenue, String currency, String placementId, String source,
            String adFormat) {
        this.type = type;
        this.network = network;
        this.revenue = revenue;
        this.currency = currency;
        this.placementId = placementId;
        this.source = source;
        this.adFormat = adFormat;
    }
}
