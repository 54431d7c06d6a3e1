package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Collection;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.ad.Advertising;

/**
 * Common view of ad rows keyed by a raw Comparable id, with a type, a location and statistics.
 */
@SuppressWarnings("rawtypes")
public interface AdvertisingContent extends Identifier, BaseColumns, Serializable {
    @Override
    Comparable getId();

    @Override
    void setId(Comparable id);

    Advertising.Type getType();

    AdLocation getLocation();

    Collection<AdsStatistic> getStatistics();
}
