/*
 * Persists one interstitial ad slot through ORMLite as a row linked to an AdLocation, with eagerly
 * loaded statistics and providers and a timeout. A caller walks the providers in collection order
 * through moveToNext, which keeps the chosen one in an in-memory cursor that getCurrent exposes.
 * Equality and hashing depend only on the location, and ordering only on the location's type, so
 * two slots for one location count as equal.
 */
package ru.pelraro.data.entities.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.logic.content.ad.Advertising;

@DatabaseTable(tableName = Interstitial.TABLE_NAME)
public class Interstitial implements AdvertisingContent, Comparable<Interstitial> {
    public static final String TABLE_NAME = "interstitial";
    public static final String LOCATION_INDEX = "interstitial_location_index";
    public static final String COL_NAME_MEDIATIONS_LIST = "mediations_list";
    public static final String COL_NAME_STATISTIC = "statistics";
    public static final String COL_NAME_LOCATION = "location";
    private static final String COL_NAME_TIMEOUT = "timeout";
    private static final long serialVersionUID = 5133661466178952065L;

    @DatabaseField(generatedId = true, columnName = "id")
    private long _id;

    /**
     * foreignAutoRefresh makes ORMLite load the whole AdLocation row when this row is read,
     * instead of leaving only its id filled in.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true,
            columnName = Interstitial.COL_NAME_LOCATION, indexName = LOCATION_INDEX)
    private AdLocation mLocation;

    /**
     * Eager foreign collections are fetched together with the parent row; the ArrayList default
     * keeps the getter non-null on a freshly constructed object.
     */
    @ForeignCollectionField(eager = true, columnName = Interstitial.COL_NAME_STATISTIC)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();

    @ForeignCollectionField(eager = true, columnName = Interstitial.COL_NAME_MEDIATIONS_LIST)
    private Collection<AdsProvider> mProviders = new ArrayList<>();

    @DatabaseField(columnName = Interstitial.COL_NAME_TIMEOUT) private long mTimeout;

    /**
     * Has no DatabaseField, so ORMLite does not store it; after a reload it is null and the next
     * moveToNext starts again from the first provider.
     */
    private @Nullable AdsProvider mCurrent;

    @Override
    public AdLocation getLocation() {
        return mLocation;
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    public Collection<AdsProvider> getProviders() {
        return mProviders;
    }

    /**
     * Advances to the next provider; stays on the last one and returns false when the list is exhausted.
     */
    public boolean moveToNext() {
        // Copies the providers into a list on each call so they can be indexed; indexOf finds the
        // current one through AdsProvider.equals.
        List<AdsProvider> providers = new ArrayList<>(mProviders);
        int index = providers.indexOf(getCurrent());
        // No current provider, or one no longer in the list: restart at the first provider, or
        // return false when the list is empty.
        if (index < 0) {
            if (providers.size() < 1) {
                return false;
            }
            setCurrent(providers.get(0));
        } else {
            // Example with providers [A, B, C]: from B this picks C and returns true; from C it
            // sets C again and returns false.
            if ((index + 1) >= providers.size()) {
                setCurrent(providers.get(providers.size() - 1));
                return false;
            }
            setCurrent(providers.get(index + 1));
        }
        return true;
    }

    public void setCurrent(@Nullable AdsProvider current) {
        this.mCurrent = current;
    }

    public void setProviders(Collection<AdsProvider> providers) {
        mProviders = providers;
    }

    public void setStatistics(Collection<AdsStatistic> stat) {
        mStatistics = stat;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public @Nullable AdsProvider getCurrent() {
        return mCurrent;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public void setLocation(AdLocation location) {
        mLocation = location;
    }

    @Override
    public Advertising.Type getType() {
        return Advertising.Type.INTERSTITIAL;
    }

    @Override
    public int hashCode() {
        // Hashes the location alone so that it agrees with equals.
        return mLocation != null ? mLocation.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Interstitial that = (Interstitial) o;
        return Objects.equals(mLocation, that.mLocation);
    }

    @Override
    public int compareTo(@NonNull Interstitial interstitial) {
        // Orders by location type, placing a missing location or type before any present one; two
        // missing types compare as equal.
        AdLocation.Type thisType = mLocation != null ? mLocation.getType() : null;
        AdLocation.Type thatType = interstitial.mLocation != null ? interstitial.mLocation.getType() : null;
        return thisType == null ? thatType == null ? 0 : -1 : thatType == null ? 1 : thisType.compareTo(thatType);
    }
}
