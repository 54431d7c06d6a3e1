/*
 * Declares read access to a tracked record's id, banner and statistics.
 */
package ru.pelraro.data.entities.ad;

import java.util.Collection;

public interface TrackModel {

    Long getId();
    AdvertisingBanner getBanner();
    Collection<AdsStatistic> getStatistics();

}
