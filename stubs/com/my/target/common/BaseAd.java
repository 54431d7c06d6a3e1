// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; what every ad has. It keeps
// the slots whose ads were asked to load.
package com.my.target.common;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAd {
    /** The reason every load here ends in "no ad". */
    protected static final String NO_AD = "No ad (ads are not available)";

    protected final int slotId;
    private final CustomParams customParams = new CustomParams();
    private static final List<Integer> askedSlots = new ArrayList<>();

    protected BaseAd(int slotId) {
        this.slotId = slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    /** Keeps this ad's slot among the asked ones. */
    protected void keepAsked() {
        synchronized (askedSlots) {
            askedSlots.add(slotId);
        }
    }

    /** The slots whose ads were asked to load, in order. */
    public static List<Integer> getAskedSlots() {
        synchronized (askedSlots) {
            return new ArrayList<>(askedSlots);
        }
    }
}
