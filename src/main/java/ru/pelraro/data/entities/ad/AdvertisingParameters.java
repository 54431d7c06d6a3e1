/*
 * Holds the ad segment, a time-to-live and the last refresh time as a single ORMLite row. The
 * primary key is fixed at 1 for every instance, so each stored instance maps to the same row.
 * copy() goes through a private constructor that copies segment, ttl and last refresh, and equals
 * and hashCode compare those same three fields.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdvertisingParameters.TABLE_NAME)
@LogConfig(logTag = "AdvertisingParameters")
public class AdvertisingParameters implements Comparable<AdvertisingParameters>, Serializable, BaseColumns {

    public static final String TABLE_NAME = "ads_parameters";
    public static final String PREF_KEY_ADS_SEGMENT = "ADS_SEGMENT";
    public static final String COL_SEGMENT = "segment";
    public static final String COL_TTL = "ttl";
    public static final String COL_LAST_REFRESH = "last_refresh";
    private static final Log LOG = Log.getLog(AdvertisingParameters.class);
    /**
     * A fixed value serves as the real primary key (id = true, not generated), so every instance
     * maps to row 1.
     */
    @DatabaseField(columnName = _ID, id = true)
    private final int mId = 1;
    @DatabaseField(columnName = COL_SEGMENT)
    private String mSegment = "";
    @DatabaseField(columnName = COL_TTL)
    private long mTtl = 0;
    @DatabaseField(columnName = COL_LAST_REFRESH)
    private long mLastRefresh = 0L;

    public AdvertisingParameters() {
    }

    private AdvertisingParameters(AdvertisingParameters another) {
        mSegment = another.mSegment;
        mTtl = another.mTtl;
        mLastRefresh = another.mLastRefresh;
    }

    public AdvertisingParameters copy() {
        return new AdvertisingParameters(this);
    }

    public long getLastRefresh() {
        return mLastRefresh;
    }

    public void setLastRefresh(long lastRefresh) {
        mLastRefresh = lastRefresh;
    }

    public long getTtl() {
        return mTtl;
    }

    public void setTtl(long ttl) {
        mTtl = ttl;
    }

    public String getSegment() {
        return mSegment;
    }

    public void setSegment(String segment) {
        mSegment = segment;
    }

    /**
     * Returns 0 for every pair, so all instances sort as equal and a stable sort keeps their input
     * order.
     */
    @Override
    public int compareTo(@NonNull AdvertisingParameters another) {
        return 0;
    }

    @Override
    public String toString() {
        return "AdvertisingParameters{" +
                "mId=" + mId +
                ", mSegment='" + mSegment + '\'' +
                ", mTtl=" + mTtl +
                ", mLastRefresh=" + mLastRefresh +
                '}';
    }

    @Override
    public int hashCode() {
        // Starts from 31 rather than 0 and folds each long's high and low halves; mId is left out
        // because it is the same for every instance.
        int result = 31 + (mSegment != null ? mSegment.hashCode() : 0);
        result = 31 * result + (int)(mTtl ^ (mTtl >>> 32));
        result = 31 * result + (int)(mLastRefresh ^ (mLastRefresh >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AdvertisingParameters that = (AdvertisingParameters)o;


        // mId is not compared, matching hashCode.
        if (mTtl != that.mTtl) {
            return false;
        }
        if (mLastRefresh != that.mLastRefresh) {
            return false;
        }
        return mSegment != null ? mSegment.equals(that.mSegment) : that.mSegment == null;

    }
}
