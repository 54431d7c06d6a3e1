// Stand-in for the maker's tracker ad event builder (not the real SDK): builds an AdEvent from
// the network id and the values it is given.
package com.my.tracker.ads;

public final class AdEventBuilder {
    private static final int CLICK = 1;
    private static final int IMPRESSION = 2;
    private static final int REVENUE = 3;

    private final int type;
    private final int network;
    private final float revenue;
    private final String currency;
    private String placementId;
    private String source;
    private String adFormat;

    private AdEventBuilder(int type, int network, float revenue, String currency) {
        this.type = type;
        this.network = network;
        this.revenue = revenue;
        this.currency = currency;
    }

    public static AdEventBuilder newClickBuilder(int network) {
        return new AdEventBuilder(CLICK, network, 0f, null);
    }

    public static AdEventBuilder newImpressionBuilder(int network) {
        return new AdEventBuilder(IMPRESSION, network, 0f, null);
    }

    public static AdEventBuilder newRevenueBuilder(int network, float revenue, String currency) {
        return new AdEventBuilder(REVENUE, network, revenue, currency);
    }

    public AdEventBuilder withPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdEventBuilder withSource(String source) {
        this.source = source;
        return this;
    }

    public AdEventBuilder withAdFormat(String adFormat) {
        this.adFormat = adFormat;
        return this;
    }

    public AdEvent build() {
        return new AdEvent(type, network, revenue, currency, placementId, source, adFormat);
    }
}
