/*
 * Stores one ad-mediation entry as an ORMLite row: the ad network, the banner format, text
 * content, tracking links and many day/night color strings used when drawing the ad. Each row
 * links to an owning banner or interstitial through foreign columns. It also eagerly loads its
 * child cards, statistics and parallax images. Two fields are kept as raw JSON text and parsed
 * only when read: the myTarget payload becomes a string map, and the AdChoices extras are decoded
 * through Moshi. The nested Type enum pairs each network with the binder factory that renders it
 * and with the avatar image downloader reached through getAvatarDownloader.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

import ru.pelraro.ads.model.data.AdChoicesExtras;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.ad.mtbanners.MyTargetAd;
import ru.pelraro.ui.fragments.adapter.ad.AdsBinderFactory;
import ru.pelraro.ui.fragments.adapter.ad.applovin.AppLovinAdsBinderFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;

@SuppressWarnings("unused")
@LogConfig(logLevel = Level.D, logTag = "AdsProvider")
@DatabaseTable(tableName = AdsProvider.TABLE_NAME)
public class AdsProvider
		implements BaseColumns, Identifier<Long>, Serializable,
		EntityMapper<AdsProvider>, MyTargetAd, TrackModel {

	public static final String TABLE_NAME = "ads_mediation";

	/**
	 * The string values, not the constant names, are what the database schema uses. Changing a
	 * value without migrating the table detaches existing data from the field that declares it.
	 */
	public static final String COL_NAME_TYPE = "type";
	public static final String COL_NAME_EXTERN_ID = "extern_id";
	public static final String COL_NAME_PROVIDER = "provider";
	public static final String COL_NAME_DELAY_TIMEOUT = "timeout";
	public static final String COL_NAME_TITLE = "title";
	public static final String COL_NAME_BID = "bid";
	public static final String COL_NAME_DESCRIPTION = "description";
	public static final String COL_NAME_STATISTIC_COLLECTION = "statistic";
	public static final String COL_NAME_TRACK_LINK = "tracking_link";
	public static final String COL_NAME_ADVERTISING_LABEL = "advertising_label";
	public static final String COL_NAME_AGE_RESTRICTIONS = "age_restrictions";
	public static final String COL_NAME_DEEP_LINK = "deep_link";
	public static final String COL_NAME_RATING = "rating";

	public static final String COL_NAME_PLACEMENT_ID = "placement_id";
	/**
	 * Private, unlike most of its neighbours, so the interstitial foreign column can only be named
	 * from inside this class.
	 */
	private static final String COL_NAME_INTERSTITIAL_ID = "interstitial_id";
	public static final String COL_NAME_URL_SCHEME = "url_scheme";
	public static final String COL_NAME_ADVERTISING_CORRELATOR = "advertising_correlator";
	public static final String COL_NAME_BANNER_ID_EXTRA = "banner_id_extra";
	public static final String COL_NAME_CTA_VISIBILITY = "call_to_action_visibility";
	public static final String COL_NAME_BANNER_ID = "banner_id";
	public static final String COL_NAME_CTA_TITLE = "call_to_action_title";
	public static final String COL_NAME_CARDS = "cards";
	private static final String COL_NAME_PARALLAX_IMAGES = "parallax_images";
	public static final String COL_NAME_HIGHLIGHT_AD_LABEL = "highlight_ad_label";
	public static final String COL_NAME_CTA = "call_to_action";
	private static final String COL_NAME_MY_TARGET_PAYLOAD = "my_target_payload";
	private static final String COL_NAME_MY_TARGET_DATA = "my_target_data";

	public static final String COL_NAME_CTA_NIGHT = "call_to_action_night";
	public static final String COL_NAME_CTA_BORDER_COLOR_NIGHT = "call_to_action_border_color_night";
	public static final String COL_NAME_CTA_BORDER_COLOR = "call_to_action_border_color";
	public static final String COL_NAME_CONTENT_BG_COLOR = "content_bg_color";
	public static final String COL_NAME_CONTENT_BG_COLOR_NIGHT = "content_bg_color_night";
	public static final String COL_NAME_PROGRESS_TEXT_COLOR = "progress_text_color";
	public static final String COL_NAME_PROGRESS_TEXT_COLOR_NIGHT = "progress_text_color_night";
	public static final String COL_NAME_PROGRESS_TEXT_FRAME_COLOR = "progress_text_frame_color";
	public static final String COL_NAME_PROGRESS_TEXT_FRAME_COLOR_NIGHT = "progress_text_frame_color_night";
	public static final String COL_NAME_PROGRESS_COLOR = "progress_color";
	public static final String COL_NAME_PROGRESS_COLOR_NIGHT = "progress_color_night";
	public static final String COL_NAME_STROKE_COLOR = "stroke_color";
	public static final String COL_NAME_STROKE_COLOR_NIGHT = "stroke_color_night";

	private static final String COL_NAME_AD_CHOICES = "ad_choices";

	public static final String COL_NAME_CTA_BTN_BG_COLOR = "cta_btn_bg_color";

	public static final String COL_NAME_CTA_BTN_BG_COLOR_NIGHT = "cta_btn_bg_color_night";

	public static final String COL_NAME_DISCLAIMER_TITLE = "disclaimer_title";

	public static final String COL_NAME_DISCLAIMER_DESCRIPTION = "disclaimer_description";

	public static final String COL_NAME_ICON_URL = "icon_url";

	public static final String COL_NAME_IMAGE_URL = "image_url";

	public static final String COL_NAME_AD_MARK_TEXT_COLOR = "ad_mark_text_color";

	public static final String COL_NAME_AD_MARK_TEXT_COLOR_NIGHT = "ad_mark_text_color_night";

	public static final String COL_NAME_SUBJECT_TEXT_COLOR = "subject_text_color";

	public static final String COL_NAME_SUBJECT_TEXT_COLOR_NIGHT = "subject_text_color_night";

	public static final String COL_NAME_SNIPPET_TEXT_COLOR = "snippet_text_color";

	public static final String COL_NAME_SNIPPET_TEXT_COLOR_NIGHT = "snippet_text_color_night";

	private static final String COL_NAME_AVATAR_BORDER_COLOR = "avatar_border_color";

	private static final String COL_NAME_AVATAR_BORDER_COLOR_NIGHT = "avatar_border_color_night";

	private static final String COL_NAME_FRAME_THICKNESS_SIZE = "frame_thickness_size";

	private static final String COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE = "ad_mark_text_color_google";

	private static final String COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE_NIGHT = "ad_mark_text_color_google_night";

	private static final String COL_NAME_AD_MARK_BG_COLOR_GOOGLE = "ad_mark_bg_color_google";

	private static final String COL_NAME_AD_MARK_BG_COLOR_GOOGLE_NIGHT = "ad_mark_bg_color_google_night";

	private static final String COL_NAME_PREBID_ID = "prebid_id";

	/**
	 * Fixed serialization id, so serialized instances stay readable after compatible edits to the
	 * class. Changing it makes earlier serialized objects fail to deserialize.
	 */
	private final static long serialVersionUID = 4789372471859777420L;

	/**
	 * Logger used by getMytargetPayload to report payload text that cannot be parsed as JSON.
	 */
	private static final Log LOG = Log.getLog(AdsProvider.class);

	// Идентификационный номер баннера (локальный).
	@DatabaseField(columnName = "id", generatedId = true)
	private Long _id;

	// Цвет фона.
	@DatabaseField(columnName = COL_NAME_CONTENT_BG_COLOR)
	private String mBgColor;

	// Цвет фона для ночной темы.
	@DatabaseField(columnName = COL_NAME_CONTENT_BG_COLOR_NIGHT)
	private String mBgColorNight;

	/**
	 * Progress text, progress frame, progress indicator and stroke colors follow the same pairing
	 * as the background: a plain column plus a _night column. The accessors return whichever is
	 * asked for, and choosing the night variant is left to the caller.
	 */
	@DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_COLOR)
	private String mProgressTextColor;

	@DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_COLOR_NIGHT)
	private String mProgressTextColorNight;

	@DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_FRAME_COLOR)
	private String mProgressTextFrameColor;

	@DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_FRAME_COLOR_NIGHT)
	private String mProgressTextFrameColorNight;

	@DatabaseField(columnName = COL_NAME_PROGRESS_COLOR)
	private String mProgressColor;

	@DatabaseField(columnName = COL_NAME_PROGRESS_COLOR_NIGHT)
	private String mProgressColorNight;

	@DatabaseField(columnName = COL_NAME_STROKE_COLOR)
	private String mStrokeColor;

	@DatabaseField(columnName = COL_NAME_STROKE_COLOR_NIGHT)
	private String mStrokeColorNight;

	// Внешний идентификатор баннера.
	@DatabaseField(columnName = COL_NAME_EXTERN_ID)
	private String mExternId;

	// ИД текущего плейсмента
	@DatabaseField(columnName = COL_NAME_PLACEMENT_ID)
	private String mPlacementId;

	// Источник рекламы.
	@DatabaseField(canBeNull = false, dataType = DataType.ENUM_STRING,
			columnName = COL_NAME_PROVIDER)
	private Type mProvider;

	// Коррелятор.
	@DatabaseField(columnName = COL_NAME_ADVERTISING_CORRELATOR,
			dataType = DataType.ENUM_STRING)
	private CorrelatorType mAdvertizingCorrelator = CorrelatorType.NONE;

	// Заголовок объявления.
	@DatabaseField(columnName = COL_NAME_TITLE)
	private String mTitle;

	/**
	 * Bid kept as text; nothing in this class parses it or compares it as a number.
	 */
	@DatabaseField(columnName = COL_NAME_BID)
	private String mBid;

	// Описание объявления.
	@DatabaseField(columnName = COL_NAME_DESCRIPTION)
	private String mDescription;

	// URL-схема.
	@DatabaseField(columnName = COL_NAME_URL_SCHEME)
	private String mUrlScheme;

	// Задержка в обновлении системы отчета по активным объявлениям.
	@DatabaseField(columnName = COL_NAME_DELAY_TIMEOUT)
	private int mDelayTimeout;

	// Рейтинг.
	@DatabaseField(columnName = COL_NAME_RATING)
	private double mRating;

	// Адрес на изображение.
	@DatabaseField(columnName = COL_NAME_IMAGE_URL)
	private String mImageUrl;

	/**
	 * Disclaimer, advertising label and age restriction texts pass through their accessors
	 * unchanged and are copied by mapFrom.
	 */
	@DatabaseField(columnName = COL_NAME_DISCLAIMER_TITLE)
	private String mDisclaimerTitle;

	@DatabaseField(columnName = COL_NAME_DISCLAIMER_DESCRIPTION)
	private String mDisclaimerDescription;

	@DatabaseField(columnName = COL_NAME_ADVERTISING_LABEL)
	private String mAdvertisingLabel;

	@DatabaseField(columnName = COL_NAME_AGE_RESTRICTIONS)
	private String mAgeRestrictions;

	// Адрес иконки.
	@DatabaseField(columnName = COL_NAME_ICON_URL)
	private String mIconUrl;

	// Трекинговая ссылка.
	@DatabaseField(columnName = COL_NAME_TRACK_LINK)
	private String mTrackLink;

	// Ссылка перехода к объявлению.
	@DatabaseField(columnName = COL_NAME_DEEP_LINK)
	private String mDeepLink;

	// Цвет текста call-to-action.
	@DatabaseField(columnName = COL_NAME_CTA)
	private String mCtaColor;

	// Цвет текста call-to-action. Для ночного режима.
	@DatabaseField(columnName = COL_NAME_CTA_NIGHT)
	private String mCtaColorNight;

	// Текст на call-to-action кнопке.
	@DatabaseField(columnName = COL_NAME_CTA_TITLE)
	@Nullable
	private String mCtaTitle;

	// Цвет контура call-to-action.
	@DatabaseField(columnName = COL_NAME_CTA_BORDER_COLOR)
	private String mCtaBorderColor;

	// Цвет контура call-to-action. Для ночного режима
	@DatabaseField(columnName = COL_NAME_CTA_BORDER_COLOR_NIGHT)
	private String mCtaBorderColorNight;

	// Включает/отключает отображение CTA кнопки
	@DatabaseField(columnName = COL_NAME_CTA_VISIBILITY)
	private boolean mCtaVisible;

	// Цвет фона кнопки CTA
	@DatabaseField(columnName = COL_NAME_CTA_BTN_BG_COLOR)
	private String mCtaBtnBgColor;

	// Цвет фона кнопки CTA. Для ночного режима
	@DatabaseField(columnName = COL_NAME_CTA_BTN_BG_COLOR_NIGHT)
	private String mCtaBtnBgColorNight;

	// Цвет текста рекламной метки
	@DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR)
	private String mAdMarkTextColor;

	// Цвет текста рекламной метки. Для ночного режима
	@DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_NIGHT)
	private String mAdMarkTextColorNight;

	/**
	 * Subject and snippet text colors, with night variants, take part in equals, hashCode and
	 * mapFrom like the other color pairs.
	 */
	@DatabaseField(columnName = COL_NAME_SUBJECT_TEXT_COLOR)
	private String mSubjectTextColor;

	@DatabaseField(columnName = COL_NAME_SUBJECT_TEXT_COLOR_NIGHT)
	private String mSubjectTextColorNight;

	@DatabaseField(columnName = COL_NAME_SNIPPET_TEXT_COLOR)
	private String mSnippetTextColor;

	@DatabaseField(columnName = COL_NAME_SNIPPET_TEXT_COLOR_NIGHT)
	private String mSnippetTextColorNight;

	/**
	 * Avatar border colors follow the same day/night split. They have no public column constants,
	 * so queries outside this class cannot name these columns through a constant.
	 */
	@DatabaseField(columnName = COL_NAME_AVATAR_BORDER_COLOR)
	private String mAvatarBorderColor;

	@DatabaseField(columnName = COL_NAME_AVATAR_BORDER_COLOR_NIGHT)
	private String mAvatarBorderColorNight;

	@DatabaseField(columnName = COL_NAME_FRAME_THICKNESS_SIZE)
	@DimenRes
	private int mFrameThicknessSize;

	/**
	 * Ad mark text and background colors kept separately for Google ads, each with a night variant
	 * and exposed through its own getter and setter.
	 */
	@DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE)
	private String mAdMarkTextColorGoogle;

	@DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE_NIGHT)
	private String mAdMarkTextColorGoogleNight;

	@DatabaseField(columnName = COL_NAME_AD_MARK_BG_COLOR_GOOGLE)
	private String mGoogleAdLabelBgColor;

	@DatabaseField(columnName = COL_NAME_AD_MARK_BG_COLOR_GOOGLE_NIGHT)
	private String mGoogleAdLabelBgColorNight;

	/**
	 * ORMLite stores only the banner's id in banner_id. Because foreignAutoRefresh is set, it
	 * queries the full banner whenever this row is read. The field is left out of equals, hashCode
	 * and mapFrom, but toString prints it.
	 */
	@DatabaseField(columnName = COL_NAME_BANNER_ID, foreign = true, foreignAutoRefresh = true)
	private AdvertisingBanner mBanner;

	/**
	 * Same foreign-column handling as mBanner, pointing to an Interstitial row. It is likewise
	 * left out of equals, hashCode and mapFrom.
	 */
	@DatabaseField(columnName = COL_NAME_INTERSTITIAL_ID, foreign = true, foreignAutoRefresh = true)
	private Interstitial mInterstitial;

	/**
	 * Eager foreign collection: reading a provider also loads the AdsCard rows that point back to
	 * it. The ArrayList default gives instances built in code a non-null collection, so getCards
	 * can copy it without a null check.
	 */
	@ForeignCollectionField(columnName = COL_NAME_CARDS, eager = true)
	private Collection<AdsCard> mCards = new ArrayList<>();

	/**
	 * Boxed so the column can hold null. setBannerIdExtra takes a primitive long, so once a value
	 * is set it cannot be cleared back to null through the setter.
	 */
	@DatabaseField(columnName = COL_NAME_BANNER_ID_EXTRA)
	@Nullable
	private Long mBannerIdExtra;

	//my_target data
	@DatabaseField(columnName = COL_NAME_MY_TARGET_PAYLOAD)
	@Nullable
	private String mMytargetPayload;
	/**
	 * Raw myTarget data string, returned unchanged by getMytargetData, unlike the payload above,
	 * which is parsed on every read.
	 */
	@DatabaseField(columnName = COL_NAME_MY_TARGET_DATA)
	@Nullable
	private String mMytargetData;

	// Рекламная статистика.
	@ForeignCollectionField(columnName = COL_NAME_STATISTIC_COLLECTION, eager = true)
	private Collection<AdsStatistic> mStatistics = new ArrayList<>();

	// Изображения параллакса.
	@ForeignCollectionField(columnName = COL_NAME_PARALLAX_IMAGES, eager = true)
	private Collection<AdsParallaxImage> mParallaxImages = new ArrayList<>();

	// Флаг подсветки рекламной метки.
	@DatabaseField(columnName = COL_NAME_HIGHLIGHT_AD_LABEL)
	private boolean mHighlightAdLabel = true;

	@NonNull
	private final Moshi mMoshi = new Moshi.Builder()
			.add(new KotlinJsonAdapterFactory())
			.build();

	// Текущее изображение параллакса, используемое в данный момент.
	@Nullable
	private AdsParallaxImage mParallaxPortraitImage;
	/**
	 * Together with mParallaxPortraitImage, this is runtime-only state with no backing column.
	 * Both are null after a load until setCurrentParallaxPortraitImage or
	 * setCurrentParallaxLandscapeImage runs, yet both take part in equals and mapFrom.
	 */
	@Nullable
	private AdsParallaxImage mParallaxLandscapeImage;
	/**
	 * Banner format stored by enum name. Unlike mProvider it is not declared canBeNull = false, so
	 * rows may hold null here.
	 */
	@DatabaseField(dataType = DataType.ENUM_STRING,
			columnName = COL_NAME_TYPE)
	private BannerType mType;

	/**
	 * AdChoices extras kept as the raw JSON string. getAdChoices decodes it on each call, and
	 * getAdchoicesString returns it as stored.
	 */
	@Nullable
	@DatabaseField(columnName = COL_NAME_AD_CHOICES)
	private String mAdChoicesJson;

	/**
	 * Nullable prebid identifier, copied by mapFrom and included in equals and hashCode.
	 */
	@Nullable
	@DatabaseField(columnName = COL_NAME_PREBID_ID)
	private String mPrebidId;

	/**
	 * Returns null when no payload is stored and the parsed key/value map when the JSON helper
	 * succeeds. When the helper throws JSONException, it logs the error and returns an empty map.
	 * Callers can tell "absent" from "unparseable" only by null versus empty.
	 */
	@Nullable
	public Map<String, String> getMytargetPayload() {
		if (null == mMytargetPayload) {
			return null;
		}
		try {
			return JsonUtils.toStringMap(mMytargetPayload);
		} catch (JSONException e) {
			LOG.e("Can't parse payload", e);
		}
		// Reached only after a parse failure. An empty map is returned here instead of null, so a
		// broken payload reads like an empty one.
		return Collections.emptyMap();
	}

	@Nullable
	public String getMytargetData() {
		return mMytargetData;
	}

	public void setBannerType(BannerType bannerType) {
		mType = bannerType;
	}

	public BannerType getBannerType() {
		return mType;
	}

	public void setProvider(Type p) {
		mProvider = p;
	}

	/**
	 * Returns the ad network stored in the provider column, not the banner format; getBannerType
	 * returns the format.
	 */
	public Type getType() {
		return mProvider;
	}

	/**
	 * Null until ORMLite inserts the row and writes back the generated id, because the column is
	 * declared generatedId.
	 */
	@Override
	public Long getId() {
		return _id;
	}

	@Override
	public void setId(Long id) {
		_id = id;
	}

	public String getAdMarkTextColor() {
		return mAdMarkTextColor;
	}

	public String getAdMarkTextColorNight() {
		return mAdMarkTextColorNight;
	}

	public String getBgColor() {
		return mBgColor;
	}

	public String getBgColorNight() {
		return mBgColorNight;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	public String getBid() {
		return mBid;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}

	@Nullable
	public String getExternId() {
		return mExternId;
	}

	public String getPlacementId() {
		return mPlacementId;
	}

	public String getUrlScheme() {
		return mUrlScheme;
	}

	/**
	 * Defaults to NONE for instances built in code; a value stored in the row replaces the default
	 * when ORMLite reads it.
	 */
	public CorrelatorType getAdvertizingCorrelator() {
		return mAdvertizingCorrelator;
	}

	@Override
	public double getRating() {
		return mRating;
	}

	@Override
	public String getIconUrl() {
		return mIconUrl;
	}

	@Override
	public String getImageUrl() {
		return mImageUrl;
	}

	public String getDisclaimerTitle() {
		return mDisclaimerTitle;
	}

	public String getDisclaimerDescription() {
		return mDisclaimerDescription;
	}

	public String getAdvertisingLabel() {
		return mAdvertisingLabel;
	}

	public String getAgeRestrictions() {
		return mAgeRestrictions;
	}

	public String getTrackLink() {
		return mTrackLink;
	}

	public String getDeepLink() {
		return mDeepLink;
	}

	public String getCtaColor() {
		return mCtaColor;
	}

	public String getCtaColorNight() {
		return mCtaColorNight;
	}

	/**
	 * Maps a missing title to an empty string, so callers can set button text without a null
	 * check.
	 */
	@NonNull
	@Override
	public String getCtaTitle() {
		return (mCtaTitle == null) ? "" : mCtaTitle;
	}

	public String getCtaBorderColor() {
		return mCtaBorderColor;
	}

	public String getCtaBorderColorNight() {
		return mCtaBorderColorNight;
	}

	public boolean isCtaVisible() {
		return mCtaVisible;
	}

	/**
	 * Null unless setCurrentParallaxPortraitImage was called on this instance or mapFrom copied a
	 * value into it.
	 */
	public AdsParallaxImage getParallaxPortraitImage() {
		return mParallaxPortraitImage;
	}

	public AdsParallaxImage getParallaxLandscapeImage() {
		return mParallaxLandscapeImage;
	}

	/**
	 * Returns the live collection, not a copy, unlike getCards and getParallaxImages, so a
	 * caller's changes reach this object.
	 */
	@Override
	public Collection<AdsStatistic> getStatistics() {
		return mStatistics;
	}

	/**
	 * Replaces the collection reference rather than its contents. Any other holder of the old
	 * collection no longer sees changes made through this object.
	 */
	public void setStatistics(Collection<AdsStatistic> statistics) {
		mStatistics = statistics;
	}

	public int getDelayTimeout() {
		return mDelayTimeout;
	}

	public void setBgColor(String bgColor) {
		mBgColor = bgColor;
	}

	public void setBgColorNight(String bgColorNight) {
		mBgColorNight = bgColorNight;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setBid(String bid) {
		mBid = bid;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setExternId(String externId) {
		mExternId = externId;
	}

	public void setPlacementId(String placementId) {
		mPlacementId = placementId;
	}

	public void setUrlScheme(String urlScheme) {
		mUrlScheme = urlScheme;
	}

	public void setAdvertizingCorrelator(CorrelatorType correlatorType) {
		mAdvertizingCorrelator = correlatorType;
	}

	public void setRating(double rating) {
		mRating = rating;
	}

	public void setIconUrl(String iconUrl) {
		mIconUrl = iconUrl;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setDisclaimerTitle(String disclaimerTitle) {
		mDisclaimerTitle = disclaimerTitle;
	}

	public void setDisclaimerDescription(String disclaimerDescription) {
		mDisclaimerDescription = disclaimerDescription;
	}

	public void setAdvertisingLabel(String advertisingLabel) {
		mAdvertisingLabel = advertisingLabel;
	}

	public void setAgeRestrictions(String ageRestrictions) {
		mAgeRestrictions = ageRestrictions;
	}

	public void setTrackLink(String trackLink) {
		mTrackLink = trackLink;
	}

	public void setDeepLink(String deepLink) {
		mDeepLink = deepLink;
	}

	public void setCtaColor(String ctaColor) {
		mCtaColor = ctaColor;
	}

	public void setCtaColorNight(String ctaColorNight) {
		mCtaColorNight = ctaColorNight;
	}

	public void setCtaTitle(String ctaTitle) {
		mCtaTitle = ctaTitle;
	}

	public void setCtaBorderColor(String ctaBorderColor) {
		mCtaBorderColor = ctaBorderColor;
	}

	public void setCtaBorderColorNight(String ctaBorderColorNight) {
		mCtaBorderColorNight = ctaBorderColorNight;
	}

	public void setCtaVisible(boolean visible) {
		mCtaVisible = visible;
	}

	public void setDelayTimeout(int delayTimeout) {
		mDelayTimeout = delayTimeout;
	}

	public String getProgressTextColor() {
		return mProgressTextColor;
	}

	public String getProgressTextColorNight() {
		return mProgressTextColorNight;
	}

	public String getProgressTextFrameColor() {
		return mProgressTextFrameColor;
	}

	public String getProgressTextFrameColorNight() {
		return mProgressTextFrameColorNight;
	}

	public String getProgressColor() {
		return mProgressColor;
	}

	public String getProgressColorNight() {
		return mProgressColorNight;
	}

	public String getStrokeColor() {
		return mStrokeColor;
	}

	public String getStrokeColorNight() {
		return mStrokeColorNight;
	}

	public void setProgressTextColor(String progressTextColor) {
		mProgressTextColor = progressTextColor;
	}

	public void setProgressTextColorNight(String progressTextColorNight) {
		mProgressTextColorNight = progressTextColorNight;
	}

	public void setProgressTextFrameColor(String progressTextFrameColor) {
		mProgressTextFrameColor = progressTextFrameColor;
	}

	public void setProgressTextFrameColorNight(String progressTextFrameColorNight) {
		mProgressTextFrameColorNight = progressTextFrameColorNight;
	}

	public void setProgressColor(String progressColor) {
		mProgressColor = progressColor;
	}

	public void setProgressColorNight(String progressColorNight) {
		mProgressColorNight = progressColorNight;
	}

	public void setStrokeColor(String strokeColor) {
		mStrokeColor = strokeColor;
	}

	public void setStrokeColorNight(String strokeColorNight) {
		mStrokeColorNight = strokeColorNight;
	}

	/**
	 * Stores the caller's collection itself. Later changes the caller makes to it show up here,
	 * though getCards still hands out copies.
	 */
	public void setCards(final Collection<AdsCard> cards) {
		mCards = cards;
	}

	public void setCurrentParallaxPortraitImage(final AdsParallaxImage currentParallaxPortraitImage) {
		mParallaxPortraitImage = currentParallaxPortraitImage;
	}

	public void setCurrentParallaxLandscapeImage(final AdsParallaxImage currentParallaxLandscapeImage) {
		mParallaxLandscapeImage = currentParallaxLandscapeImage;
	}

	public void setAdMarkTextColor(String adMarkTextColor) {
		mAdMarkTextColor = adMarkTextColor;
	}

	public void setAdMarkTextColorNight(String adMarkTextColorNight) {
		mAdMarkTextColorNight = adMarkTextColorNight;
	}

	/**
	 * Copies into a new ArrayList, so adding to or removing from the result leaves this provider's
	 * cards unchanged. The card objects themselves are shared.
	 */
	public Collection<AdsCard> getCards() {
		return new ArrayList<>(mCards);
	}

	/**
	 * Value equality over nearly every field, including the id and the three child collections,
	 * which compare through their own equals. It ignores the foreign banner and interstitial, the
	 * AdChoices JSON and the Moshi instance.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The exact-class check means an instance of a subclass never equals a plain AdsProvider,
		// even with identical fields.
		if (o == null || getClass() != o.getClass()) return false;
		final AdsProvider that = (AdsProvider) o;
		// Double.compare treats two NaN ratings as equal and tells 0.0 from -0.0, unlike ==. For
		// example, NaN vs NaN gives 0, so they match here, while 0.0 == -0.0 would be true but
		// compare returns 1.
		return Double.compare(that.mRating, mRating) == 0
				&& mDelayTimeout == that.mDelayTimeout
				&& mCtaVisible == that.mCtaVisible
				&& mFrameThicknessSize == that.mFrameThicknessSize
				&& mHighlightAdLabel == that.mHighlightAdLabel
				&& Objects.equals(_id, that._id)
				&& Objects.equals(mBgColor, that.mBgColor)
				&& Objects.equals(mBgColorNight, that.mBgColorNight)
				&& Objects.equals(mProgressTextColor, that.mProgressTextColor)
				&& Objects.equals(mProgressTextColorNight, that.mProgressTextColorNight)
				&& Objects.equals(mProgressTextFrameColor, that.mProgressTextFrameColor)
				&& Objects.equals(mProgressTextFrameColorNight, that.mProgressTextFrameColorNight)
				&& Objects.equals(mProgressColor, that.mProgressColor)
				&& Objects.equals(mProgressColorNight, that.mProgressColorNight)
				&& Objects.equals(mStrokeColor, that.mStrokeColor)
				&& Objects.equals(mStrokeColorNight, that.mStrokeColorNight)
				&& mProvider == that.mProvider
				&& Objects.equals(mTitle, that.mTitle)
				&& Objects.equals(mBid, that.mBid)
				&& Objects.equals(mDescription, that.mDescription)
				&& Objects.equals(mExternId, that.mExternId)
				&& Objects.equals(mPlacementId, that.mPlacementId)
				&& mAdvertizingCorrelator == that.mAdvertizingCorrelator
				&& Objects.equals(mUrlScheme, that.mUrlScheme)
				&& Objects.equals(mIconUrl, that.mIconUrl)
				&& Objects.equals(mImageUrl, that.mImageUrl)
				&& Objects.equals(mDisclaimerTitle, that.mDisclaimerTitle)
				&& Objects.equals(mDisclaimerDescription, that.mDisclaimerDescription)
				&& Objects.equals(mAdvertisingLabel, that.mAdvertisingLabel)
				&& Objects.equals(mAgeRestrictions, that.mAgeRestrictions)
				&& Objects.equals(mCards, that.mCards)
				&& Objects.equals(mTrackLink, that.mTrackLink)
				&& Objects.equals(mDeepLink, that.mDeepLink)
				&& Objects.equals(mCtaColor, that.mCtaColor)
				&& Objects.equals(mCtaColorNight, that.mCtaColorNight)
				&& Objects.equals(mCtaTitle, that.mCtaTitle)
				&& Objects.equals(mCtaBorderColor, that.mCtaBorderColor)
				&& Objects.equals(mCtaBorderColorNight, that.mCtaBorderColorNight)
				&& mType == that.mType
				&& Objects.equals(mStatistics, that.mStatistics)
				&& Objects.equals(mParallaxImages, that.mParallaxImages)
				&& Objects.equals(mCtaBtnBgColor, that.mCtaBtnBgColor)
				&& Objects.equals(mCtaBtnBgColorNight, that.mCtaBtnBgColorNight)
				&& Objects.equals(mAdMarkTextColor, that.mAdMarkTextColor)
				&& Objects.equals(mAdMarkTextColorNight, that.mAdMarkTextColorNight)
				&& Objects.equals(mSubjectTextColor, that.mSubjectTextColor)
				&& Objects.equals(mSubjectTextColorNight, that.mSubjectTextColorNight)
				&& Objects.equals(mSnippetTextColor, that.mSnippetTextColor)
				&& Objects.equals(mSnippetTextColorNight, that.mSnippetTextColorNight)
				&& Objects.equals(mAvatarBorderColor, that.mAvatarBorderColor)
				&& Objects.equals(mAvatarBorderColorNight, that.mAvatarBorderColorNight)
				&& Objects.equals(mAdMarkTextColorGoogle, that.mAdMarkTextColorGoogle)
				&& Objects.equals(mAdMarkTextColorGoogleNight, that.mAdMarkTextColorGoogleNight)
				&& Objects.equals(mGoogleAdLabelBgColor, that.mGoogleAdLabelBgColor)
				&& Objects.equals(mGoogleAdLabelBgColorNight, that.mGoogleAdLabelBgColorNight)
				&& Objects.equals(mParallaxPortraitImage, that.mParallaxPortraitImage)
				&& Objects.equals(mParallaxLandscapeImage, that.mParallaxLandscapeImage)
				&& Objects.equals(mMytargetPayload, that.mMytargetPayload)
				&& Objects.equals(mMytargetData, that.mMytargetData)
				&& Objects.equals(mPrebidId, that.mPrebidId)
				&& Objects.equals(mBannerIdExtra, that.mBannerIdExtra);
	}

	/**
	 * Hashes a subset of the fields that equals checks: cards, statistics and the current portrait
	 * and landscape images are left out. Equal objects therefore still produce equal hashes.
	 * Changing any hashed field while the object sits in a HashSet or serves as a HashMap key
	 * makes the entry unreachable.
	 */
	@Override
	public int hashCode() {
		// mRating is boxed to Double, whose hash uses the bit pattern, matching the Double.compare
		// equality above: 0.0 and -0.0 differ in both.
		return Objects.hash(_id, mBgColor, mBgColorNight, mProgressTextColor, mProgressTextColorNight,
				mProgressTextFrameColor, mProgressTextFrameColorNight, mProgressColor,
				mProgressColorNight, mStrokeColor, mStrokeColorNight, mProvider, mTitle, mBid, mDescription,
				mExternId, mPlacementId, mAdvertizingCorrelator, mUrlScheme, mRating, mIconUrl, mImageUrl,
				mDisclaimerTitle, mDisclaimerDescription, mAdvertisingLabel, mAgeRestrictions, mTrackLink, mDeepLink,
				mDelayTimeout, mCtaColor, mCtaColorNight, mCtaTitle, mCtaBorderColor, mCtaBorderColorNight,
				mCtaVisible, mType, mParallaxImages, mCtaBtnBgColor, mCtaBtnBgColorNight, mAdMarkTextColor,
				mAdMarkTextColorNight, mSubjectTextColor, mSubjectTextColorNight, mSnippetTextColor,
				mSnippetTextColorNight, mAvatarBorderColor, mAvatarBorderColorNight, mFrameThicknessSize,
				mAdMarkTextColorGoogle, mAdMarkTextColorGoogleNight, mGoogleAdLabelBgColor, mGoogleAdLabelBgColorNight, mBannerIdExtra,
				mMytargetPayload, mMytargetData, mPrebidId, mHighlightAdLabel);
	}

	/**
	 * Copies this row's state from source into target field by field, leaving the foreign banner
	 * and interstitial and the target's own Moshi instance untouched. Strings and enums are shared
	 * harmlessly. The collections and parallax image objects are shared by reference, so later
	 * mutation through either object is seen by both.
	 */
	@Override
	public void mapFrom(final AdsProvider source, final AdsProvider target) {
		// Copying the id makes target stand for the same database row, so updating target through
		// a DAO overwrites the source's row rather than creating a new one.
		target._id = source._id;
		target.mCtaColor = source.mCtaColor;
		target.mCtaColorNight = source.mCtaColorNight;
		target.mCtaTitle = source.mCtaTitle;
		target.mCtaVisible = source.mCtaVisible;
		target.mCtaBorderColor = source.mCtaBorderColor;
		target.mCtaBorderColorNight = source.mCtaBorderColorNight;
		target.mBgColor = source.mBgColor;
		target.mBgColorNight = source.mBgColorNight;
		target.mProgressTextColor = source.mProgressTextColor;
		target.mProgressTextColorNight = source.mProgressTextColorNight;
		target.mProgressTextFrameColor = source.mProgressTextFrameColor;
		target.mProgressTextFrameColorNight = source.mProgressTextFrameColorNight;
		target.mProgressColor = source.mProgressColor;
		target.mProgressColorNight = source.mProgressColorNight;
		target.mStrokeColor = source.mStrokeColor;
		target.mStrokeColorNight = source.mStrokeColorNight;
		target.mTitle = source.mTitle;
		target.mDescription = source.mDescription;
		target.mExternId = source.mExternId;
		target.mPlacementId = source.mPlacementId;
		target.mUrlScheme = source.mUrlScheme;
		target.mAdvertizingCorrelator = source.mAdvertizingCorrelator;
		target.mRating = source.mRating;
		target.mIconUrl = source.mIconUrl;
		target.mTrackLink = source.mTrackLink;
		target.mDeepLink = source.mDeepLink;
		// Assigns the same statistics collection to both objects; see the note on shared
		// collections above.
		target.mStatistics = source.mStatistics;
		target.mProvider = source.mProvider;
		target.mDelayTimeout = source.mDelayTimeout;
		target.mType = source.mType;
		target.mCtaBtnBgColor = source.mCtaBtnBgColor;
		target.mCtaBtnBgColorNight = source.mCtaBtnBgColorNight;
		target.mAdMarkTextColor = source.mAdMarkTextColor;
		target.mAdMarkTextColorNight = source.mAdMarkTextColorNight;
		target.mSubjectTextColor = source.mSubjectTextColor;
		target.mSubjectTextColorNight = source.mSubjectTextColorNight;
		target.mSnippetTextColor = source.mSnippetTextColor;
		target.mSnippetTextColorNight = source.mSnippetTextColorNight;
		target.mFrameThicknessSize = source.mFrameThicknessSize;
		target.mAvatarBorderColor = source.mAvatarBorderColor;
		target.mAvatarBorderColorNight = source.mAvatarBorderColorNight;
		target.mAdMarkTextColorGoogle = source.mAdMarkTextColorGoogle;
		target.mAdMarkTextColorGoogleNight = source.mAdMarkTextColorGoogleNight;
		target.mGoogleAdLabelBgColor = source.mGoogleAdLabelBgColor;
		target.mGoogleAdLabelBgColorNight = source.mGoogleAdLabelBgColorNight;

		target.mBid = source.mBid;
		target.mImageUrl = source.mImageUrl;
		target.mDisclaimerTitle = source.mDisclaimerTitle;
		target.mDisclaimerDescription = source.mDisclaimerDescription;
		target.mAdvertisingLabel = source.mAdvertisingLabel;
		target.mAgeRestrictions = source.mAgeRestrictions;
		// Cards are shared by reference as well. A later setCards on one object swaps only that
		// object's reference.
		target.mCards = source.mCards;
		target.mHighlightAdLabel = source.mHighlightAdLabel;

		target.mParallaxImages = source.mParallaxImages;
		target.mParallaxPortraitImage = source.mParallaxPortraitImage;
		target.mParallaxLandscapeImage = source.mParallaxLandscapeImage;
		target.mBannerIdExtra = source.mBannerIdExtra;

		//my_target data
		target.mMytargetPayload = source.mMytargetPayload;
		target.mMytargetData = source.mMytargetData;

		target.mPrebidId = source.mPrebidId;

		// Copied even though equals and hashCode ignore it, so two objects can compare equal while
		// holding different AdChoices data.
		target.mAdChoicesJson = source.mAdChoicesJson;
	}

	/**
	 * Prints only the banner, interstitial, provider and banner type. Building the string calls
	 * toString on the linked banner and interstitial.
	 */
	@Override
	public String toString() {
		return "AdsProvider{" +
				"mBanner=" + mBanner +
				", mInterstitial=" + mInterstitial +
				", mProvider=" + mProvider +
				", mBannerType=" + mType +
				'}';
	}

	/**
	 * Returns the banner loaded through the banner_id foreign column, or null when that column is
	 * empty.
	 */
	@Override
	public AdvertisingBanner getBanner() {
		return mBanner;
	}

	public void setBanner(final AdvertisingBanner banner) {
		mBanner = banner;
	}

	public Interstitial getInterstitial() {
		return mInterstitial;
	}

	public void setInterstitial(final Interstitial interstitial) {
		mInterstitial = interstitial;
	}

	/**
	 * Returns a fresh List copy, so callers can reorder or filter it without touching the stored
	 * parallax collection.
	 */
	public List<AdsParallaxImage> getParallaxImages() {
		return new ArrayList<>(mParallaxImages);
	}

	/**
	 * Accepts only an ArrayList, but stores it as the general Collection and keeps the caller's
	 * instance without copying it.
	 */
	public void setParallaxImages(final ArrayList<AdsParallaxImage> parallaxImages) {
		mParallaxImages = parallaxImages;
	}

	public String getSubjectTextColor() {
		return mSubjectTextColor;
	}

	public String getSubjectTextColorNight() {
		return mSubjectTextColorNight;
	}

	public void setSubjectTextColor(String textColor) {
		mSubjectTextColor = textColor;
	}

	public void setSubjectTextColorNight(String textColor) {
		mSubjectTextColorNight = textColor;
	}

	public String getSnippetTextColor() {
		return mSnippetTextColor;
	}

	public String getSnippetTextColorNight() {
		return mSnippetTextColorNight;
	}

	public void setSnippetTextColor(String textColor) {
		mSnippetTextColor = textColor;
	}

	public void setSnippetTextColorNight(String textColor) {
		mSnippetTextColorNight = textColor;
	}

	public String getAvatarBorderColor() {
		return mAvatarBorderColor;
	}

	public String getAvatarBorderColorNight() {
		return mAvatarBorderColorNight;
	}

	public void setAvatarBorderColor(String color) {
		mAvatarBorderColor = color;
	}

	public void setAvatarBorderColorNight(String color) {
		mAvatarBorderColorNight = color;
	}

	/**
	 * Returns the dimension resource id described on the field, not a size in pixels.
	 */
	public int getFrameThicknessSize() {
		return mFrameThicknessSize;
	}

	public void setFrameThicknessSize(int frameThicknessSize) {
		mFrameThicknessSize = frameThicknessSize;
	}

	/**
	 * True for instances built in code, because the field defaults to true; a stored row's value
	 * replaces this when loaded.
	 */
	public boolean isAdLabelHighlighted() {
		return mHighlightAdLabel;
	}

	public void setHighlightAdLabel(boolean highlightAdLabel) {
		mHighlightAdLabel = highlightAdLabel;
	}

	public String getAdMarkTextColorGoogle() {
		return mAdMarkTextColorGoogle;
	}

	public void setAdMarkTextColorGoogle(String adMarkTextColorGoogle) {
		mAdMarkTextColorGoogle = adMarkTextColorGoogle;
	}

	public String getAdMarkTextColorGoogleNight() {
		return mAdMarkTextColorGoogleNight;
	}

	public void setAdMarkTextColorGoogleNight(String adMarkTextColorGoogleNight) {
		mAdMarkTextColorGoogleNight = adMarkTextColorGoogleNight;
	}

	public String getGoogleAdLabelBgColor() {
		return mGoogleAdLabelBgColor;
	}

	public void setGoogleAdLabelBgColor(String googleAdLabelBgColor) {
		mGoogleAdLabelBgColor = googleAdLabelBgColor;
	}

	public String getGoogleAdLabelBgColorNight() {
		return mGoogleAdLabelBgColorNight;
	}

	public void setGoogleAdLabelBgColorNight(String googleAdLabelBgColorNight) {
		mGoogleAdLabelBgColorNight = googleAdLabelBgColorNight;
	}

	public void setCtaBtnBgColor(String ctaBtnBgColor) {
		mCtaBtnBgColor = ctaBtnBgColor;
	}

	public String getCtaBtnBgColor() {
		return mCtaBtnBgColor;
	}

	public void setCtaBtnBgColorNight(String ctaBtnBgColor) {
		mCtaBtnBgColorNight = ctaBtnBgColor;
	}

	public String getCtaBtnBgColorNight() {
		return mCtaBtnBgColorNight;
	}

	@Nullable
	public Long getBannerIdExtra() {
		return mBannerIdExtra;
	}

	public void setMytargetPayload(@Nullable String mytargetData) {
		this.mMytargetPayload = mytargetData;
	}

	public void setMytargetData(@Nullable String mytargetData) {
		this.mMytargetData = mytargetData;
	}

	/**
	 * The primitive argument is autoboxed into the nullable field, so this setter always leaves a
	 * non-null value.
	 */
	public void setBannerIdExtra(final long bannerIdExtra) {
		mBannerIdExtra = bannerIdExtra;
	}

	@Nullable
	public String getPrebidId() {
		return mPrebidId;
	}

	public void setPrebidId(@Nullable String prebidId) {
		mPrebidId = prebidId;
	}

	/**
	 * Decodes the stored JSON on every call. It returns null when nothing is stored, when the JSON
	 * is the literal null, or when Moshi throws for any reason. Callers therefore cannot tell a
	 * missing value from a malformed one.
	 */
	@Nullable
	public AdChoicesExtras getAdChoices() {
		if (mAdChoicesJson == null) {
			return null;
		} else {
			try {
				// Moshi resolves an AdChoicesExtras adapter through the Kotlin reflection factory
				// registered on mMoshi.
				return mMoshi.adapter(AdChoicesExtras.class).fromJson(mAdChoicesJson);
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Stores the string without validating it; malformed JSON only shows up later as a null from
	 * getAdChoices.
	 */
	public void setAdChoices(String adChoices) {
		mAdChoicesJson = adChoices;
	}

	/**
	 * Delegates to the stored provider Type. It throws NullPointerException when no provider is
	 * set and UnsupportedOperationException for GOOGLE_DFP, and it returns null for the web-based
	 * types.
	 */
	@Override
	public ImageDownloader getAvatarDownloader() {
		return getType().getAvatarDownloader();
	}

	/**
	 * Returns the AdChoices JSON exactly as stored, without the parsing done by getAdChoices.
	 */
	public String getAdchoicesString() {
		return mAdChoicesJson;
	}

	/**
	 * Each constant owns one binder factory instance, created when the enum class initializes and
	 * shared by every provider of that type. Providers store constants by name, so renaming or
	 * removing a constant leaves rows that hold the old name without a matching constant.
	 */
	public enum Type {
		/**
		 * STUB, RB_SERVER and RB_SERVER_BIG use the same factory class, each through its own
		 * instance.
		 */
		STUB(new AdsBinderFactory.PubNative()),

		RB_SERVER(new AdsBinderFactory.PubNative()),

		RB_SERVER_BIG(new AdsBinderFactory.PubNative()),

		RB_SERVER_CAROUSEL(new AdsBinderFactory.PubNativeCarousel()),

		RB_SERVER_MULTIFORMAT(new AdsBinderFactory.RbMultiformat()),

		FACEBOOK(new AdsBinderFactory.Facebook()),

		/**
		 * GOOGLE, GOOGLE_BIG and GOOGLE_VIDEO all use the Google factory class; this enum gives
		 * them no other difference.
		 */
		GOOGLE(new AdsBinderFactory.Google()),

		GOOGLE_BIG(new AdsBinderFactory.Google()),

		/**
		 * The only constant whose avatar downloader throws, so AdsProvider.getAvatarDownloader
		 * fails for GOOGLE_DFP rows instead of returning a value.
		 */
		GOOGLE_DFP(new AdsBinderFactory.Google()) {
			@Override
			public ImageDownloader getAvatarDownloader() {
				throw new UnsupportedOperationException();
			}
		},

		/**
		 * Web-rendered Google banner in the standard AdSize.BANNER size. Like the other web types
		 * it returns no avatar downloader, so callers must handle null.
		 */
		GOOGLE_X_50(new AdsBinderFactory.GoogleWeb(AdSize.BANNER)) {
			@Override
			public ImageDownloader getAvatarDownloader() {
				return null;
			}
		},

		/**
		 * Web-rendered Google ad using a custom AdSize: FULL_WIDTH takes the container's width,
		 * and the second argument sets a fixed height.
		 */
		GOOGLE_X_NATIVE(new AdsBinderFactory.GoogleWeb(new AdSize(AdSize.FULL_WIDTH, 112))) {
			@Override
			public ImageDownloader getAvatarDownloader() {
				return null;
			}
		},

		/**
		 * Web-rendered Google ad in the MEDIUM_RECTANGLE size, also returning a null avatar
		 * downloader.
		 */
		GOOGLE_X_250(new AdsBinderFactory.GoogleWeb(AdSize.MEDIUM_RECTANGLE)) {
			@Override
			public ImageDownloader getAvatarDownloader() {
				return null;
			}
		},

		/**
		 * Multiformat Google ads get their own factory class, separate from the plain Google one.
		 */
		GOOGLE_MULTIFORMAT(new AdsBinderFactory.GoogleMultiformat()),

		GOOGLE_VIDEO(new AdsBinderFactory.Google()),

		/**
		 * MY_TARGET and MY_TARGET_BIG use distinct factory classes, unlike the Google native
		 * variants that share one.
		 */
		MY_TARGET(new AdsBinderFactory.MyTarget()),

		MY_TARGET_BIG(new AdsBinderFactory.MyTargetBig()),

		MY_TARGET_MULTIFORMAT(new AdsBinderFactory.MyTargetMultiformat()),

		/**
		 * Web-rendered myTarget ad; it overrides the downloader to return null, like the Google
		 * web sizes.
		 */
		MY_TARGET_WEB(new AdsBinderFactory.MyTargetWeb()) {
			@Override
			public ImageDownloader getAvatarDownloader() {
				return null;
			}
		},

		/**
		 * The only constant whose factory comes from the AppLovin adapter package rather than from
		 * AdsBinderFactory.
		 */
		APPLOVIN_NATIVE(new AppLovinAdsBinderFactory());

		private final AdsBinderFactory mBinderFactory;

		Type(AdsBinderFactory binderFactory) {
			mBinderFactory = binderFactory;
		}

		/**
		 * Default for most constants: a new DirectUrlImageDownloader on each call. GOOGLE_DFP,
		 * GOOGLE_X_50, GOOGLE_X_NATIVE, GOOGLE_X_250 and MY_TARGET_WEB override it.
		 */
		public ImageDownloader getAvatarDownloader() {
			return new DirectUrlImageDownloader();
		}


		/**
		 * Returns the shared per-constant factory, so state kept inside a factory is seen by every
		 * provider of that type.
		 */
		public AdsBinderFactory getBinderFactory() {
			return mBinderFactory;
		}
	}


	/**
	 * Виды баннеров.
	 */
	public enum BannerType {

		/**
		 * Banner formats are stored by name in the type column, like Type, so renaming a constant
		 * breaks the link to stored rows.
		 */
		NATIVE,


		NATIVE_WEB,

		PARALLAX,

		/**
		 * Nothing in this class branches on this value; it is stored and compared like the others.
		 */
		UNSUPPORTED_FORMAT;

	}

	/**
	 * Correlator mode, stored by name. New instances default to NONE through the field
	 * initializer.
	 */
	public enum CorrelatorType {
		COMMON_CORRELATOR, SINGLE_CORRELATOR, NONE
	}
}
