/*
 * Maps a parallax advertising image through ORMLite: a URL, a width and height, and a foreign key
 * to its ads provider. Equality, hashing and mapFrom all work from the URL and the two sizes only.
 * Two rows with different ids or providers but the same image data therefore count as equal.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;

@DatabaseTable(tableName = AdsParallaxImage.TABLE_NAME)
public class AdsParallaxImage
        implements BaseColumns, Identifier<Integer>, Serializable, EntityMapper<AdsParallaxImage> {

    public static final String TABLE_NAME = "ads_parallax_image";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_WIDTH = "width";
    public static final String COL_NAME_HEIGHT = "height";
    public static final String COL_NAME_ADS_PROVIDER = "ads_provider";
    private static final long serialVersionUID = -4950367380944277816L;
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;
    @DatabaseField(columnName = COL_NAME_WIDTH)
    private int mWidth;
    @DatabaseField(columnName = COL_NAME_HEIGHT)
    private int mHeight;
    /**
     * Stores the provider row id and, through foreignAutoRefresh, loads the provider when the
     * image is read.
     */
    @DatabaseField(columnName = COL_NAME_ADS_PROVIDER, foreign = true, foreignAutoRefresh = true)
    private AdsProvider mAdsProvider;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdsParallaxImage that = (AdsParallaxImage) o;
        // Objects.equals makes the URL comparison null-safe, so two images with a null URL and
        // equal sizes compare equal.
        return mWidth == that.mWidth && mHeight == that.mHeight && Objects.equals(mUrl, that.mUrl);
    }

    public AdsProvider getAdsProvider() {
        return mAdsProvider;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two methods
        // consistent.
        return Objects.hash(mUrl, mWidth, mHeight);
    }

    @Override
    public void mapFrom(AdsParallaxImage from, AdsParallaxImage to) {
        to.mUrl = from.mUrl;
        to.mWidth = from.mWidth;
        to.mHeight = from.mHeight;
    }

    public void setAdsProvider(@NonNull AdsProvider adsProvider) {
        mAdsProvider = adsProvider;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public void setUrl(@Nullable String url) {
        this.mUrl = url;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }
}
