/*
 * Shared contract for ad content entities: a Long id, an Advertising type, an AdLocation placement
 * and the statistics entries attached to it.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Collection;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.ad.Advertising;

@SuppressWarnings("rawtypes")
public interface AdvertisingContent extends Identifier<Long>, BaseColumns, Serializable {
    @Override
    Long getId();

    @Override
    void setId(Long id);

    Advertising.Type getType();

    AdLocation getLocation();

    Collection<AdsStatistic> getStatistics();
}
