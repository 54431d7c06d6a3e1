/*
 * Maps an image record for an advertising card through ORMLite. It holds small, medium and large
 * image strings and a foreign key back to its card. Equality, hashing and mapFrom all use the row
 * id and the three size strings and leave out the card reference. AdsCard in turn compares its
 * image, so leaving the card out here keeps the two equals and hashCode methods from calling each
 * other without end.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;

@DatabaseTable(tableName = AdsCardImage.TABLE_NAME)
public class AdsCardImage implements BaseColumns, Identifier<Long>, Serializable, EntityMapper<AdsCardImage> {
    public static final String TABLE_NAME = "ads_card_image";
    public static final String COL_NAME_IMAGE_LARGE_SIZE = "image_large_size";
    public static final String COL_NAME_IMAGE_MEDIUM_SIZE = "image_medium_size";
    public static final String COL_NAME_IMAGE_SMALL_SIZE = "image_small_size";
    public static final String COL_NAME_ADS_CARD = "ads_card";
    private static final long serialVersionUID = 2526954071547947828L;
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    /**
     * Stores the card row id and, through foreignAutoRefresh, loads that card when the image is
     * read. AdsCard also points here through its own column, so the link is kept in both tables.
     */
    @DatabaseField(columnName = COL_NAME_ADS_CARD, foreign = true, foreignAutoRefresh = true)
    private AdsCard mAdsCard;
    @DatabaseField(columnName = COL_NAME_IMAGE_SMALL_SIZE)
    private String mImageSmallSize;
    @DatabaseField(columnName = COL_NAME_IMAGE_MEDIUM_SIZE)
    private String mImageMediumSize;
    @DatabaseField(columnName = COL_NAME_IMAGE_LARGE_SIZE)
    private String mImageLargeSize;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdsCardImage that = (AdsCardImage) o;

        if (_id != that._id) return false;
        if (mImageSmallSize != null ? !mImageSmallSize.equals(that.mImageSmallSize) : that.mImageSmallSize != null)
            return false;
        if (mImageMediumSize != null ? !mImageMediumSize.equals(that.mImageMediumSize) : that.mImageMediumSize != null)
            return false;
        return mImageLargeSize != null ? mImageLargeSize.equals(that.mImageLargeSize) : that.mImageLargeSize == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits and then mixes in each size string, with a null string
        // counting as 0. For example, id 1 with all strings null gives ((1 * 31) * 31) * 31 =
        // 29791.
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + (mImageSmallSize != null ? mImageSmallSize.hashCode() : 0);
        result = 31 * result + (mImageMediumSize != null ? mImageMediumSize.hashCode() : 0);
        result = 31 * result + (mImageLargeSize != null ? mImageLargeSize.hashCode() : 0);
        return result;
    }

    @Override
    public void mapFrom(AdsCardImage aFrom, AdsCardImage aTo) {
        // Overwrites the id and size strings of aTo and leaves its card reference as it was.
        aTo._id = aFrom._id;
        aTo.mImageSmallSize = aFrom.mImageSmallSize;
        aTo.mImageMediumSize = aFrom.mImageMediumSize;
        aTo.mImageLargeSize = aFrom.mImageLargeSize;
    }

    public AdsCard getAdsCard() {
        return mAdsCard;
    }

    @Override
    public Long getId() {
        return _id;
    }

    public String getImageLargeSize() {
        return mImageLargeSize;
    }

    public String getImageMediumSize() {
        return mImageMediumSize;
    }

    public String getImageSmallSize() {
        return mImageSmallSize;
    }

    public void setAdsCard(@NonNull AdsCard adsCard) {
        mAdsCard = adsCard;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public void setImageLargeSize(String imageLargeSize) {
        this.mImageLargeSize = imageLargeSize;
    }

    public void setImageMediumSize(String imageMediumSize) {
        this.mImageMediumSize = imageMediumSize;
    }

    public void setImageSmallSize(String imageSmallSize) {
        this.mImageSmallSize = imageSmallSize;
    }
}
