/*
 * Loads interstitial ad entries through the shared ads-content select command, narrowed by the
 * given AdsQueryFilter.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.entities.ad.Interstitial;

public class SelectInterstitial extends SelectAdsContentCommand<Interstitial> {

    public SelectInterstitial(Context context, AdsQueryFilter filter) {
        super(context, Interstitial.class, filter);
    }
}
