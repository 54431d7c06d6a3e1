/*
 * Describes advertising content of the interstitial type at a given location, and dispatches
 * visitors through visitLocation with only that location.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.ad.Advertising;

public class InterstitialAdvertisingContentInfo extends AdvertisingContentInfo {

    private static final long serialVersionUID = 3682159447244983360L;

    public InterstitialAdvertisingContentInfo(AdLocation location) {
        super(Advertising.Type.INTERSTITIAL, location);
    }

    @Override
    public <V> V acceptVisitor(Visitor<V> visitor) {
        return visitor.visitLocation(getLocation());
    }
}
