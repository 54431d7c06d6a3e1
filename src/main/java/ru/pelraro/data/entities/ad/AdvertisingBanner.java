/*
 * Persists an ad banner's close settings, parallax counts, sender regex and close timestamp,
 * together with eager foreign collections of mediation providers and statistics entries. On top of
 * the stored data it keeps transient runtime state: a cursor over the provider list (mCurrent)
 * advanced by moveToNext, an expired flag, and a tracking UUID renewed by newTrackingUUID.
 * moveToNext walks the providers in list order and reports whether the chosen provider may be
 * used, and isSenderExist checks a sender string against the stored pattern. compareTo orders
 * banners by their content id and then by their own id.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdvertisingBanner.TABLE_NAME)
@LogConfig(logLevel = Level.D, logTag = "AdvertisingBanner")
public class AdvertisingBanner implements BaseColumns, Identifier<Long>, Serializable, Comparable<AdvertisingBanner>,
        EntityMapper<AdvertisingBanner>, TrackModel {

    public static final String TABLE_NAME = "advertising_banners";
    public static final String COL_NAME_STATISTIC = "statistic";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";
    public static final String COL_NAME_CAN_BE_CLOSED = "can_be_closed";
    public static final String COL_NAME_CAN_BE_CLOSED_ALT = "can_be_closed_alt";
    public static final String COL_NAME_MEDIATIONS_LIST = "mediations_list";
    public static final String COL_CLOSE_TIMESTAMP = "close_timestamp";
    public static final String COL_NAME_PARALLAX_PLACES = "parallax_places";
    public static final String COL_NAME_PARALLAX_COMPACT_PLACES = "parallax_compact_places";
    public static final String COL_CLOSE_SENDER_PATTERN = "sender_validator";
    private static final long serialVersionUID = 4582997764859027933L;
    private static final Log LOG = Log.getLog(AdvertisingBanner.class);

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;
    @DatabaseField(columnName = COL_NAME_CAN_BE_CLOSED)
    private boolean mCanBeClosed;
    @DatabaseField(columnName = COL_NAME_CAN_BE_CLOSED_ALT)
    private boolean mCanBeClosedAlt;

    /**
     * Starts as an immutable empty list; getAdsProviders copies it into a new ArrayList, so
     * callers can't change the stored collection through the returned list.
     */
    @ForeignCollectionField(columnName = COL_NAME_MEDIATIONS_LIST, eager = true)
    private Collection<AdsProvider> mMediation = Collections.emptyList();
    @ForeignCollectionField(columnName = COL_NAME_STATISTIC, eager = true)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();
    @DatabaseField(columnName = COL_CLOSE_TIMESTAMP)
    private long mCloseTimestamp;
    @DatabaseField(columnName = COL_CLOSE_SENDER_PATTERN)
    private String mSenderPattern;

    @DatabaseField(columnName = COL_NAME_PARALLAX_PLACES)
    private int mParallaxPlaces;
    @DatabaseField(columnName = COL_NAME_PARALLAX_COMPACT_PLACES)
    private int mParallaxCompactPlaces;

    @Nullable
    private transient AdsProvider mCurrent;
    private transient UUID trackingUUID = UUID.randomUUID();
    private transient boolean mExpired;

    @Nullable
    public String getSenderPattern() {
        return mSenderPattern;
    }

    public long getCloseTimestamp() {
        return mCloseTimestamp;
    }

    public void setCloseTimestamp(long closeTimestamp) {
        mCloseTimestamp = closeTimestamp;
    }

    public int getParallaxPlaces() {
        return mParallaxPlaces;
    }

    public void setParallaxPlaces(int parallaxPlaces) {
        mParallaxPlaces = parallaxPlaces;
    }

    public int getParallaxCompatPlaces() {
        return mParallaxCompactPlaces;
    }

    public void setParallaxCompatPlaces(int parallaxCompactPlaces) {
        mParallaxCompactPlaces = parallaxCompactPlaces;
    }

    public void setSenderPattern(String senderValidator) {
        mSenderPattern = senderValidator;
    }

    public boolean canBeClosed() {
        return mCanBeClosed;
    }

    public void setCanBeClosed(boolean canBeClosed) {
        mCanBeClosed = canBeClosed;
    }

    public boolean canBeClosedAlt() {
        return mCanBeClosedAlt;
    }

    public void setCanBeClosedAlt(boolean canBeClosedAlt) {
        mCanBeClosedAlt = canBeClosedAlt;
    }

    /**
     * List.indexOf compares with equals and returns -1 when no provider is current yet or the
     * current one is no longer in the list; moveToNext treats -1 as the start.
     */
    public int getCurrentMediationPosition() {
        return getAdsProviders().indexOf(getCurrentProvider());
    }

    @Nullable
    public AdsProvider getCurrentProvider() {
        return mCurrent;
    }

    private void setCurrentProvider(AdsProvider current) {
        mCurrent = current;
    }

    public void setBannersContent(BannersContent bannerContent) {
        mBannersContent = bannerContent;
    }

    @NotNull
    public List<AdsProvider> getAdsProviders() {
        return new ArrayList<>(mMediation);
    }

    public void setAdsProviders(Collection<AdsProvider> bannerMediations) {
        mMediation = bannerMediations;
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    public void setStatistics(Collection<AdsStatistic> bannerStatistics) {
        mStatistics = bannerStatistics;
    }

    public boolean isExpired() {
        return mExpired;
    }

    public void setExpired(boolean expired) {
        mExpired = expired;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    /**
     * Only the two close flags go into the JSON; the plain-text fallback from toStringInternal is
     * used if put throws.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("can_be_closed", canBeClosed());
            json.put("can_be_closed_alt", canBeClosedAlt());
        } catch (JSONException e) {
            e.printStackTrace();
            LOG.d("invalid banner");
            return toStringInternal();
        }
        return json.toString();
    }

    /**
     * Dumps every field, including the collections and the transient state, unlike toString.
     */
    public String toStringForAsserter() {
        return "AdvertisingBanner{" +
                "mBannersContent=" + mBannersContent +
                ", _id=" + _id +
                ", mCanBeClosed=" + mCanBeClosed +
                ", mCanBeClosedAlt=" + mCanBeClosedAlt +
                ", mMediation=" + mMediation +
                ", mStatistics=" + mStatistics +
                ", mCloseTimestamp=" + mCloseTimestamp +
                ", mSenderPattern='" + mSenderPattern + '\'' +
                ", mParallaxPlaces=" + mParallaxPlaces +
                ", mParallaxCompactPlaces=" + mParallaxCompactPlaces +
                ", mCurrent=" + mCurrent +
                ", mExpired=" + mExpired +
                '}';
    }

    /**
     * Requires mBannersContent to be set on both banners. Ties on content id fall back to the
     * banner's own id: content 3 sorts before content 5, and two banners of content 3 sort by
     * their ids.
     */
    @Override
    public int compareTo(AdvertisingBanner another) {
        int position = this.mBannersContent.getId().compareTo(another.getBannersContent().getId());
        if (position != 0) {
            return position;
        }
        return this.getId().compareTo(another.getId());
    }

    /**
     * Advances the current provider one step in list order and must not be called with an empty
     * provider list, since get(0) or get(size - 1) would throw. With providers [A, B, C], no
     * current provider gives A and A gives B. Once C is current, the cursor stays on C and the
     * method returns false. After a successful move it returns true unless the new provider is of
     * type RB_SERVER and this banner is expired.
     */
    public boolean moveToNext() {
        final List<AdsProvider> adsProviders = getAdsProviders();
        final int currentMediationPosition = getCurrentMediationPosition();

        if (currentMediationPosition < 0) {
            setCurrentProvider(adsProviders.get(0));
        } else if (currentMediationPosition + 1 < adsProviders.size()) {
            setCurrentProvider(adsProviders.get(currentMediationPosition + 1));
        } else {
            setCurrentProvider(adsProviders.get(adsProviders.size() - 1));
            return false;
        }
        final AdsProvider currentProvider = getCurrentProvider();
        // getBanner() returns this, so the expiry checked here is this banner's own transient
        // flag.
        return currentProvider == null || currentProvider.getType() != AdsProvider.Type.RB_SERVER
                || !getBanner().isExpired();
    }

    private String toStringInternal() {
        return "AdvertisingBanner{" +
                "mCloseTimestamp=" + mCloseTimestamp +
                ", mCurrent=" + mCurrent +
                ", mSenderValidator='" + mSenderPattern + '\'' +
                ", mCanBeClosed=" + mCanBeClosed +
                ", mCanBeClosedAlt=" + mCanBeClosedAlt +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares (no id, content or statistics), so
        // banners that are equal still hash equally; the timestamp is folded with the usual
        // high-xor-low step.
        int result = mCanBeClosed ? 1 : 0;
        result = 31 * result + (mCanBeClosedAlt ? 1 : 0);
        result = 31 * result + (mMediation != null ? mMediation.hashCode() : 0);
        result = 31 * result + (int)(mCloseTimestamp ^ (mCloseTimestamp >>> 32));
        result = 31 * result + (mSenderPattern != null ? mSenderPattern.hashCode() : 0);
        result = 31 * result + mParallaxPlaces;
        result = 31 * result + mParallaxCompactPlaces;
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

        AdvertisingBanner banner = (AdvertisingBanner)o;

        // Equality includes the generated id, so two unsaved banners with id 0 and the same data
        // compare equal, while saved rows with different ids never do.
        if (_id != banner._id) {
            return false;
        }
        if (mCanBeClosed != banner.mCanBeClosed) {
            return false;
        }
        if (mCanBeClosedAlt != banner.mCanBeClosedAlt) {
            return false;
        }
        if (mCloseTimestamp != banner.mCloseTimestamp) {
            return false;
        }
        if (!Objects.equals(mBannersContent, banner.mBannersContent)) {
            return false;
        }
        if (!Objects.equals(mMediation, banner.mMediation)) {
            return false;
        }
        if (!Objects.equals(mStatistics, banner.mStatistics)) {
            return false;
        }
        if (mParallaxPlaces != banner.mParallaxPlaces) {
            return false;
        }
        if (mParallaxCompactPlaces != banner.mParallaxCompactPlaces) {
            return false;
        }
        return Objects.equals(mSenderPattern, banner.mSenderPattern);
    }

    /**
     * Copies the settings and the provider collection reference, which mapTo then shares with
     * mapFrom; the id, content, statistics and transient state on mapTo are left unchanged.
     */
    @Override
    public void mapFrom(AdvertisingBanner mapFrom, AdvertisingBanner mapTo) {
        mapTo.mCanBeClosed = mapFrom.mCanBeClosed;
        mapTo.mCanBeClosedAlt = mapFrom.mCanBeClosedAlt;
        mapTo.mMediation = mapFrom.mMediation;
        mapTo.mCloseTimestamp = mapFrom.mCloseTimestamp;
        mapTo.mSenderPattern = mapFrom.mSenderPattern;
        mapTo.mParallaxPlaces = mapFrom.mParallaxPlaces;
        mapTo.mParallaxCompactPlaces = mapFrom.mParallaxCompactPlaces;
    }

    /**
     * Replaces the tracking UUID with a fresh random one; this is also how the field gets a value
     * again after deserialization leaves it null.
     */
    public void newTrackingUUID() {
        trackingUUID = UUID.randomUUID();
    }

    /**
     * An empty or null pattern accepts any sender, even null. Otherwise a null sender fails and a
     * non-null one must match the whole pattern, so "abc.*" accepts "abcdef" but not "xabc". The
     * regex is compiled on each call, and a malformed pattern throws PatternSyntaxException.
     */
    public boolean isSenderExist(@Nullable String sender) {
        final String senderValidator = getSenderPattern();
        if (TextUtils.isEmpty(senderValidator)) {
            return true;
        } else if (sender == null) {
            return false;
        } else {
            return Pattern.compile(senderValidator)
                    .matcher(sender)
                    .matches();
        }
    }

    public UUID getTrackingUUID() {
        return trackingUUID;
    }

    @Override
    public AdvertisingBanner getBanner() {
        return this;
    }
}
