/*
 * Persists one statistics entry for an ad: an action type and the URL to report it to. ORMLite
 * foreign keys link the entry to whichever provider, content, interstitial, banner or ad card it
 * belongs to. The foreign fields auto-refresh, so reading a row also loads those referenced rows.
 * Equality, hashing and toString look only at the URL and the action type, and mapFrom copies the
 * id plus those two fields, so entries for different banners with the same URL and type are equal.
 * ActionType turns strings into constants and routes each constant to one of two Visitor
 * callbacks.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@DatabaseTable(tableName = AdsStatistic.TABLE_NAME)
@LogConfig(logLevel = Level.D, logTag = "AdvertisingSettings")
public class AdsStatistic implements BaseColumns, Identifier<Long>, Serializable, EntityMapper<AdsStatistic> {

    public static final String COL_NAME_ADVERTISING_BANNER_ID = "banner_id";
    public static final String COL_NAME_ADVERTISING_PROVIDER_ID = "provider_id";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_CONTENT_ID = "content_id";
    public static final String COL_NAME_ADS_CARD_ID = "ads_card_id";

    public static final String TABLE_NAME = "advertising_banner_stat";
    private static final String COL_NAME_INTERSTITIAL_ID = "interstitial_id";
    private static final long serialVersionUID = -2250106724643395032L;
    private static final Log LOG = Log.getLog(AdsStatistic.class);

    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    /**
     * Stored as the constant's name rather than its ordinal, so reordering ActionType constants
     * leaves existing rows readable, while renaming one changes what stored rows map to.
     */
    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING)
    private ActionType mActionType;
    @DatabaseField(columnName = COL_NAME_URL)
    private String mStatisticUrl;
    @DatabaseField(columnName = COL_NAME_ADVERTISING_PROVIDER_ID, foreign = true, foreignAutoRefresh = true)
    private AdsProvider mAdsProvider;
    @DatabaseField(columnName = COL_NAME_CONTENT_ID, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;
    @DatabaseField(columnName = COL_NAME_INTERSTITIAL_ID, foreign = true, foreignAutoRefresh = true)
    private Interstitial mInterstitial;
    @DatabaseField(columnName = COL_NAME_ADVERTISING_BANNER_ID, foreign = true, foreignAutoRefresh = true)
    private AdvertisingBanner mBanner;
    @DatabaseField(columnName = COL_NAME_ADS_CARD_ID, foreign = true, foreignAutoRefresh = true)
    private AdsCard mAdsCard;

    public ActionType getActionType() {
        return mActionType;
    }

    public void setActionType(ActionType action) {
        mActionType = action;
    }

    public AdsCard getAdsCard() {
        return mAdsCard;
    }

    public void setAdsCard(AdsCard adsCard) {
        mAdsCard = adsCard;
    }

    public AdsProvider getAdsProvider() {
        return mAdsProvider;
    }

    public void setAdsProvider(AdsProvider adsProvider) {
        mAdsProvider = adsProvider;
    }

    public AdvertisingBanner getBanner() {
        return mBanner;
    }

    public void setBanner(AdvertisingBanner banner) {
        mBanner = banner;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    public void setBannersContent(BannersContent bannerBannerContent) {
        mBannersContent = bannerBannerContent;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public void setId(Long id) {
        _id = id;
    }

    public Interstitial getInterstitial() {
        return mInterstitial;
    }

    public void setInterstitial(Interstitial interstitial) {
        mInterstitial = interstitial;
    }

    public String getStatisticUrl() {
        return mStatisticUrl;
    }

    public void setUrl(String url) {
        mStatisticUrl = url;
    }

    @Override
    public String toString() {
        // Builds a small JSON object of url and type; if JSONObject.put throws, the catch logs and
        // falls back to the plain-text form from toStringInternal.
        JSONObject json = new JSONObject();
        try {
            json.put("url", getStatisticUrl());
            json.put("type", getActionType());
        } catch (JSONException e) {
            e.printStackTrace();
            LOG.d("invalid banner statistic");
            return toStringInternal();
        }
        return json.toString();
    }

    private String toStringInternal() {
        return "AdsStatistic [ mStatisticUrl : " + getStatisticUrl() +
                ", mActionType : " + getActionType() + " ]";
    }

    /**
     * from() matches constants against upper-cased strings, and accept() sends ONDEEPLINKCLICK and
     * CLICK to multipleVisitor while every other constant uses the default oneTimeVisitor.
     */
    public enum ActionType {
        EXTERNAL_PROVIDER_ERROR,
        REQUEST_TIMEOUT_ERROR,
        SHOWNONSCROLL,
        CLOSEDBYUSER,
        UNKNOWN,
        INJECT_MIN_LETTER_ERROR,
        ONDEEPLINKCLICK {
            @Override
            public <T> T accept(@NonNull Visitor<T> actionTypeVisitor) {
                return actionTypeVisitor.multipleVisitor();
            }
        },
        CLICK {
            @Override
            public <T> T accept(@NonNull Visitor<T> actionTypeVisitor) {
                return actionTypeVisitor.multipleVisitor();
            }
        },
        AD_CHOICES_REPORT;

        /**
         * Upper-cases with Locale.ENGLISH so the result does not depend on the device locale.
         * "click" yields CLICK, while a string that names no constant, such as "click_x", yields
         * UNKNOWN instead of throwing. A null argument reaches toUpperCase and is not caught,
         * since the catch covers only IllegalArgumentException.
         */
        public static ActionType from(String s) {
            ActionType actionType;
            try {
                actionType = Enum.valueOf(ActionType.class, s.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                actionType = UNKNOWN;
            }
            return actionType;
        }

        /**
         * Default dispatch for every constant without its own body; the caller gets back whatever
         * the chosen visitor method returns.
         */
        public <T> T accept(@NonNull Visitor<T> actionTypeVisitor) {
            return actionTypeVisitor.oneTimeVisitor();
        }

        /**
         * Callers implement both methods and pass the visitor to accept(); the constant decides
         * which one runs, so a new constant gets oneTimeVisitor unless it overrides accept.
         */
        public interface Visitor<T> {
            T oneTimeVisitor();

            T multipleVisitor();
        }
    }

    @Override
    public int hashCode() {
        // Hashes the action type through name() because Enum.hashCode is identity-based and can
        // differ between runs, while the name's String hash is stable; for a null url and type
        // CLICK the result is 31 * 0 + "CLICK".hashCode().
        int result = getStatisticUrl() != null ? getStatisticUrl().hashCode() : 0;
        result = 31 * result + (getActionType() != null ? getActionType().name().hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }
        // Uses instanceof rather than a getClass check, so a subclass instance can equal an
        // AdsStatistic when URL and action type match.
        if (!(o instanceof AdsStatistic)) {
            return false;
        }

        final AdsStatistic statistic = (AdsStatistic)o;
        if (getStatisticUrl() == null) {
            if (statistic.getStatisticUrl() != null) {
                return false;
            }
        } else {
            if (!getStatisticUrl().equals(statistic.getStatisticUrl())) {
                return false;
            }
        }

        // Action types are compared by name, matching how hashCode uses them.
        if (getActionType() == null) {
            if (statistic.getActionType() != null) {
                return false;
            }
        } else {
            // When this action type is non-null and the other's is null, the two are not equal.
            if (statistic.getActionType() == null
                    || !getActionType().name().equals(statistic.getActionType().name())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void mapFrom(AdsStatistic mapFrom, AdsStatistic mapTo) {
        // Copies only the id, action type and URL; the foreign references on mapTo keep their
        // current values.
        mapTo._id = mapFrom._id;
        mapTo.mActionType = mapFrom.mActionType;
        mapTo.mStatisticUrl = mapFrom.mStatisticUrl;
    }

}
