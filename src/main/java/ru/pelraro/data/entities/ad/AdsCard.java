/*
 * Maps an advertising card row through ORMLite. The card links to an ads provider and to a card
 * image by foreign keys, eagerly loads its statistics collection, and stores tracking and deep
 * links plus a numeric card id. Cards sort by card id alone, while equals and hashCode cover the
 * row id, links, card id, statistics and image, but not the provider. mapFrom copies those same
 * fields between instances. getBanner reaches through the provider, so the provider must be set
 * first.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;

@DatabaseTable(tableName = AdsCard.TABLE_NAME)
public class AdsCard implements BaseColumns, Identifier<Long>, Serializable, EntityMapper<AdsCard>, Comparable<AdsCard>, TrackModel {
    public static final String TABLE_NAME = "ads_card";
    public static final String COL_NAME_TRACK_LINK = "tracking_link";
    public static final String COL_NAME_DEEP_LINK = "deep_link";
    public static final String COL_NAME_CARD_ID = "card_id";
    public static final String COL_NAME_STATISTIC_COLLECTION = "statistic";
    public static final String COL_NAME_CARD_IMAGES = "card_images";
    public static final String COL_NAME_ADVERTISING_PROVIDER_ID = "provider_id";
    private static final long serialVersionUID = 6109490110057570492L;
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    /**
     * Both foreign fields store the referenced row id and, through foreignAutoRefresh, load the
     * referenced object when the card is read.
     */
    @DatabaseField(columnName = COL_NAME_ADVERTISING_PROVIDER_ID, foreign = true, foreignAutoRefresh = true)
    private AdsProvider mAdsProvider;
    @DatabaseField(columnName = COL_NAME_CARD_IMAGES, foreign = true, foreignAutoRefresh = true)
    private AdsCardImage mCardImage;
    /**
     * ORMLite fills this eager foreign collection with the statistics rows that point at this card
     * when the card is queried. The empty list covers cards built in code.
     */
    @ForeignCollectionField(columnName = COL_NAME_STATISTIC_COLLECTION, eager = true)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();
    @DatabaseField(columnName = COL_NAME_TRACK_LINK)
    private String mTrackLink;
    @DatabaseField(columnName = COL_NAME_DEEP_LINK)
    private String mDeepLink;
    @DatabaseField(columnName = COL_NAME_CARD_ID)
    private int mCardId;

    @Override
    public int compareTo(@NonNull AdsCard other) {
        // Uses explicit comparisons rather than subtraction, which could overflow. For example,
        // card ids 3 and 7 give -1, and 7 and 3 give 1. Two cards with equal card ids compare as 0
        // even when equals tells them apart.
        if (mCardId == other.mCardId) return 0;
        return (mCardId < other.mCardId) ? -1 : 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdsCard adsCard = (AdsCard) o;

        if (_id != adsCard._id) return false;
        if (mCardId != adsCard.mCardId) return false;
        if (mTrackLink != null ? !mTrackLink.equals(adsCard.mTrackLink) : adsCard.mTrackLink != null)
            return false;
        if (mDeepLink != null ? !mDeepLink.equals(adsCard.mDeepLink) : adsCard.mDeepLink != null)
            return false;
        if (mStatistics != null ? !mStatistics.equals(adsCard.mStatistics) : adsCard.mStatistics != null)
            return false;
        return mCardImage != null ? mCardImage.equals(adsCard.mCardImage) : adsCard.mCardImage == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + (mTrackLink != null ? mTrackLink.hashCode() : 0);
        result = 31 * result + (mDeepLink != null ? mDeepLink.hashCode() : 0);
        result = 31 * result + mCardId;
        result = 31 * result + (mStatistics != null ? mStatistics.hashCode() : 0);
        result = 31 * result + (mCardImage != null ? mCardImage.hashCode() : 0);
        return result;
    }

    @Override
    public void mapFrom(AdsCard aFrom, AdsCard aTo) {
        // The provider is not carried over, so aTo keeps its own. Statistics and image are shared
        // by reference, not duplicated.
        aTo._id = aFrom._id;
        aTo.mTrackLink = aFrom.mTrackLink;
        aTo.mDeepLink = aFrom.mDeepLink;
        aTo.mCardId = aFrom.mCardId;
        aTo.mStatistics = aFrom.mStatistics;
        aTo.mCardImage = aFrom.mCardImage;
    }

    public AdsProvider getAdsProvider() {
        return mAdsProvider;
    }

    public int getCardId() {
        return mCardId;
    }

    public AdsCardImage getCardImages() {
        return mCardImage;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    @Override
    public Long getId() {
        return _id;
    }

    public String getTrackLink() {
        return mTrackLink;
    }

    public void setAdsProvider(@NonNull AdsProvider adsProvider) {
        mAdsProvider = adsProvider;
    }

    public void setCardId(int cardId) {
        mCardId = cardId;
    }

    public void setCardImages(AdsCardImage cardImages) {
        this.mCardImage = cardImages;
    }

    public void setDeepLink(String deepLink) {
        mDeepLink = deepLink;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public void setTrackLink(String trackLink) {
        mTrackLink = trackLink;
    }

    @Override
    public AdvertisingBanner getBanner() {
        // Throws NullPointerException when no provider has been set or loaded.
        return getAdsProvider().getBanner();
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    /**
     * The given collection replaces the eager one as it is, so later changes made through either
     * reference are seen by both.
     */
    public void setStatistics(Collection<AdsStatistic> statistics) {
        this.mStatistics = statistics;
    }
}
