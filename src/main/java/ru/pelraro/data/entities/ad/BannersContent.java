/*
 * Maps one ORMLite row of banner content: a display frequency, a required location, optional
 * settings, a sender pattern and four child collections. The location column is indexed and
 * non-null. Each collection is an eager foreign collection, so reading a row also loads its
 * statistics, banners, whitelist entries and mail categories. Equality and hashing use frequency,
 * location and sender regex only, while ordering uses just the location type. toString renders the
 * settings and banners as JSON.
 */
package ru.pelraro.data.entities.ad;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.util.log.Log;

@DatabaseTable(tableName = BannersContent.TABLE_NAME)
public class BannersContent implements AdvertisingContent, Comparable<BannersContent> {

    public static final String TABLE_NAME = "advertising_content";

    public static final String COL_NAME_LOCATION = "location";
    public static final String COL_NAME_FREQUENCY = "frequency";
    public static final String COL_NAME_SETTINGS = "settings";
    public static final String COL_NAME_SENDER_REGEX = "sender_regex";
    public static final String COL_NAME_BANNERS = "banners";
    public static final String COL_NAME_STATISTIC = "statistics";
    public static final String LOCATION_INDEX = "banners_content_location_index";
    public static final String COL_NAME_WHITELIST = "whitelist";
    public static final String COL_NAME_MAIL_CATEGORIES = "mail_categories";

    private static final long serialVersionUID = -6749539232476043866L;
    /**
     * Default sender pattern. As a regex, .* matches any sender string, including an empty one.
     */
    private static final String DEFAULT_SENDER_REGEX = ".*";
    private static final Log LOG = Log.getLog(BannersContent.class);

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = COL_NAME_FREQUENCY)
    private int mFrequency;
    /**
     * Non-null, indexed column. setLocation is marked NonNull to match, though compareTo, equals
     * and hashCode still handle a null location.
     */
    @DatabaseField(columnName = COL_NAME_LOCATION, canBeNull = false, foreign = true, foreignAutoRefresh = true, indexName = LOCATION_INDEX)
    private AdLocation mLocation;
    /**
     * Links to the settings row by its id column, and ORMLite loads it along with this row.
     */
    @DatabaseField(columnName = COL_NAME_SETTINGS, foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
    private AdvertisingSettingsImpl mAdvertisingSettings;
    /**
     * Each of the four collections starts as an empty list, so the getters return non-null before
     * ORMLite fills them. The setters may replace them with any collection, including null.
     */
    @ForeignCollectionField(columnName = COL_NAME_STATISTIC, eager = true)
    private Collection<AdsStatistic> mStatistics = new ArrayList<>();
    @ForeignCollectionField(columnName = COL_NAME_BANNERS, eager = true)
    private Collection<AdvertisingBanner> mAdvertisingBanners = new ArrayList<>();
    @ForeignCollectionField(columnName = COL_NAME_WHITELIST, eager = true)
    private Collection<AdsWhitelistEntity> mWhitelist = new ArrayList<>();
    @ForeignCollectionField(columnName = COL_NAME_MAIL_CATEGORIES, eager = true)
    private Collection<AdsMailCategoryEntity> mMailCategories = new ArrayList<>();
    /**
     * Stays at the match-all default until setSenderRegex changes it. equals and hashCode treat
     * null as a distinct value.
     */
    @DatabaseField(columnName = COL_NAME_SENDER_REGEX)
    private String mSenderRegex = DEFAULT_SENDER_REGEX;


    /**
     * Orders by location type only. A missing type sorts before any present one, two missing types
     * tie, and otherwise the types' own compareTo decides. Two contents with equal types compare
     * as 0 even when equals says they differ.
     */
    @Override
    public int compareTo(@NonNull BannersContent another) {
        AdLocation.Type myType = mLocation != null ? mLocation.getType() : null;
        AdLocation.Type anotherType = another.mLocation != null ? another.mLocation.getType() : null;
        if (myType == null) {
            return (anotherType == null) ? 0 : -1;
        }
        return (anotherType == null) ? 1 : myType.compareTo(anotherType);
    }

    /**
     * Requires exactly the same class, then compares frequency, location and sender regex. Id,
     * settings and all four collections are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BannersContent that = (BannersContent) o;

        if (mFrequency != that.mFrequency) {
            return false;
        }
        if (!Objects.equals(mLocation, that.mLocation)) {
            return false;
        }
        return mSenderRegex != null ? mSenderRegex.equals(that.mSenderRegex) : that.mSenderRegex == null;
    }

    public Collection<AdvertisingBanner> getBanners() {
        return mAdvertisingBanners;
    }

    public int getFrequency() {
        return mFrequency;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public AdLocation getLocation() {
        return mLocation;
    }

    public Collection<AdsMailCategoryEntity> getMailCategories() {
        return mMailCategories;
    }

    public String getSenderRegex() {
        return mSenderRegex;
    }

    public AdvertisingSettingsImpl getSettings() {
        return mAdvertisingSettings;
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return mStatistics;
    }

    @Override
    public Advertising.Type getType() {
        // Always BANNERS for this class.
        return Advertising.Type.BANNERS;
    }

    public Collection<AdsWhitelistEntity> getWhitelist() {
        return mWhitelist;
    }

    /**
     * Uses the same three fields as equals, so equal objects hash alike. A null location or regex
     * contributes 0.
     */
    @Override
    public int hashCode() {
        int result = mLocation != null ? mLocation.hashCode() : 0;
        result = 31 * result + mFrequency;
        result = 31 * result + (mSenderRegex != null ? mSenderRegex.hashCode() : 0);
        return result;
    }

    public void setAdvertisingBanners(Collection<AdvertisingBanner> banners) {
        this.mAdvertisingBanners = banners;
    }

    public void setAdvertisingSettings(AdvertisingSettingsImpl advertisingSettings) {
        this.mAdvertisingSettings = advertisingSettings;
    }

    public void setFrequency(int frequency) {
        this.mFrequency = frequency;
    }

    @Override
    public void setId(Long id) {
        this._id = id;
    }

    public void setLocation(@NonNull AdLocation location) {
        this.mLocation = location;
    }

    public void setMailCategories(Collection<AdsMailCategoryEntity> mailCategory) {
        this.mMailCategories = mailCategory;
    }

    public void setSenderRegex(String senderRegex) {
        this.mSenderRegex = senderRegex;
    }

    public void setStatistics(Collection<AdsStatistic> statistics) {
        this.mStatistics = statistics;
    }

    public void setWhitelist(Collection<AdsWhitelistEntity> whitelist) {
        this.mWhitelist = whitelist;
    }

    /**
     * Puts the settings object and a banners array. The array is rebuilt by parsing the
     * Arrays.toString output: two banners whose toString gives {"a":1} and {"a":2} become the text
     * [{"a":1}, {"a":2}], which parses, and an empty collection gives [], an empty array. If any
     * banner's text is not valid JSON, the JSONException path logs and returns Object.toString
     * instead.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(COL_NAME_SETTINGS, getSettings());
            if (getBanners() != null) {
                json.put(COL_NAME_BANNERS, new JSONArray(Arrays.toString(getBanners().toArray())));
            }
        } catch (JSONException e) {
            LOG.d("invalid content", e);
            return super.toString();
        }
        return json.toString();
    }
}
