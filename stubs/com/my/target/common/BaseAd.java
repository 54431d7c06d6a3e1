// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; what every ad has.
package com.my.target.common;

public abstract class BaseAd {
    /** The reason every load here ends in "no ad". */
    protected static final String NO_AD = "No ad (ads are not available)";

    protected final int slotId;
    private final CustomParams customParams = new CustomParams();

    protected BaseAd(int slotId) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }
}
