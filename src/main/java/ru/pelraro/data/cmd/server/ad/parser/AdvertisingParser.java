/*
 * Turns an advertising configuration JSON object into linked entities: named locations, content
 * items (interstitials, banner lists and parallax lists), their providers, statistics, filters and
 * settings, plus segment parameters. parseConfiguration is the entry point. It reads the named
 * locations first, then parses each "ads" element and links it to a location by name, while nested
 * helpers set back-references from child entities to their parents. A recoverable problem in one
 * content item drops that item and is recorded in the shared reportables set, so the rest of the
 * configuration is still parsed. One instance keeps that set across calls, so reports from earlier
 * parses stay in it.
 */
package ru.pelraro.data.cmd.server.ad.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.ad.AdError;
import ru.pelraro.data.cmd.server.ad.Reportable;
import ru.pelraro.data.entities.AdsProviderRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsWhitelistEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Holds the asserter for error reporting, the provider repository handed to each provider parser,
 * and the growing set of reportable errors.
 */
@LogConfig(logLevel = Level.D, logTag = "AdvertisingParser")
public class AdvertisingParser {
    private static final Log log = Log.getLog(AdvertisingParser.class);

    private final Asserter asserter;
    private final AdsProviderRepository providerRepository;
    /**
     * Insertion-ordered set of problems from every parse call on this instance. Content, banner
     * and interstitial parsing add to it, and getReportables reads it. Nothing here empties it.
     */
    private Set<Reportable> reportables = new LinkedHashSet<>();

    public AdvertisingParser(Asserter asserter, AdsProviderRepository adsProviderRepository) {
        this.asserter = asserter;
        providerRepository = adsProviderRepository;
    }

    /**
     * A fresh AdsProviderParser is made for each array, so its error list covers only this
     * adSource. The errors must be read after parseArray has run. The result has no type or owner
     * yet; the attach methods add those.
     */
    private AdsParsingResult parseProviders(JSONArray arr) throws JSONException {
        AdsProviderParser adsProviderParser = new AdsProviderParser(providerRepository);
        Collection<AdsProvider> providers = adsProviderParser.parseArray(arr);
        Collection<AdError.ProviderParseError> errors = adsProviderParser.getParseErrors();
        return new AdsParsingResult(providers, errors);
    }

    /**
     * Builds one banner from its JSON. Missing flags default to closable, missing counts to 0, a
     * missing sender_regex to an empty string and missing statistics to an empty list. Without
     * "adSource" the banner gets no providers, and parseBanners then discards it. Provider errors
     * are tagged with position, the banner's index in the "banners" array. For example, a failing
     * provider in the third banner is reported with position 2.
     */
    public AdvertisingBanner parseBanner(BannersContent bannersContent, JSONObject bannerJsonObject, int position) throws JSONException {
        AdvertisingBanner advertising = new AdvertisingBanner();
        advertising.setSenderPattern(bannerJsonObject.optString("sender_regex"));
        advertising.setCanBeClosed(bannerJsonObject.optBoolean("can_be_closed", true));
        advertising.setCanBeClosedAlt(bannerJsonObject.optBoolean("can_be_closed_alt", true));
        advertising.setParallaxPlaces(bannerJsonObject.optInt("places"));
        advertising.setParallaxCompatPlaces(bannerJsonObject.optInt("compact_places"));
        JSONArray bannerStatistics = bannerJsonObject.optJSONArray("statistics");
        Collection<AdsStatistic> adsStatistics = new ArrayList<>();
        advertising.setStatistics(bannerStatistics != null ? parseBannerStatistics(advertising, bannerStatistics) : adsStatistics);
        JSONArray adSource = bannerJsonObject.optJSONArray("adSource");
        if (adSource != null) {
            AdsParsingResult parsingResult = parseBannerProviders(advertising, adSource);
            advertising.setAdsProviders(parsingResult.getProviders());
            if (parsingResult.hasErrors()) {
                // attachBanner has already typed these errors as BANNERS, even when the
                // surrounding content is parallax.
                reportables.addAll(parsingResult.withPosition(position).getErrors());
            }
        } else {
            advertising.setAdsProviders(Collections.<AdsProvider>emptyList());
        }
        // The content reference is set even though the caller may still be filling that content.
        advertising.setBannersContent(bannersContent);
        return advertising;
    }

    /**
     * Returns the field itself, not a copy, so callers see later additions, and any change they
     * make affects this parser.
     */
    public Set<Reportable> getReportables() {
        return reportables;
    }

    /**
     * Locations are parsed before the "ads" loop because each content item is matched to one of
     * them by name. "ads" is required, and a missing array throws. Items that come back null (bad
     * format, unknown location, parallax without images) are skipped, so the result can hold fewer
     * items than the array.
     */
    public AdsConfiguration parseConfiguration(@NonNull JSONObject object) throws JSONException {
        Collection<AdvertisingContent> contents = new ArrayList<>();
        List<AdLocation> locations = parseLocations(object);
        JSONArray array = object.getJSONArray("ads");
        for (int i = 0; i < array.length(); i++) {
            AdvertisingContent content = parseAdvertisingContent(array.getJSONObject(i), locations);
            if (content != null) {
                contents.add(content);
            }
        }

        // parseParameters reads the same root object, and lastRefresh is stamped at this moment.
        return new AdsConfiguration(contents, parseParameters(object));
    }

    /**
     * Reads settings.locations, an object whose keys are location names. Missing settings, missing
     * locations or an empty locations object all give an empty list. In that case every content
     * item later fails its location lookup and is dropped.
     */
    private List<AdLocation> parseLocations(JSONObject object) throws JSONException {
        if (!object.has("settings")) {
            return Collections.emptyList();
        }
        JSONObject settings = object.getJSONObject("settings");
        if (!settings.has("locations")) {
            return Collections.emptyList();
        }

        JSONObject locationObjects = settings.getJSONObject("locations");
        JSONArray names = locationObjects.names();
        // names() on an empty JSONObject gives null rather than an empty array.
        if (names == null) {
            return Collections.emptyList();
        }

        List<AdLocation> adLocations = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) {
            String name = names.getString(i);
            JSONObject location = locationObjects.getJSONObject(name);
            // "type" is required for each location. A missing key throws JSONException out of
            // parseConfiguration, since this runs outside any catch.
            String strtype = location.getString("type");
            List<Long> filter = new ArrayList<>();
            // "filter" and "exclude" are optional arrays of numbers. For example, "filter": [5, 7]
            // with no "exclude" gives filter [5, 7] and an empty exclude list.
            if (location.has("filter")) {
                JSONArray jsonArray = location.getJSONArray("filter");
                for (int j = 0; j < jsonArray.length(); j++) {
                    filter.add(jsonArray.getLong(j));
                }
            }

            List<Long> exclude = new ArrayList<>();
            if (location.has("exclude")) {
                JSONArray jsonArray = location.getJSONArray("exclude");
                for (int j = 0; j < jsonArray.length(); j++) {
                    exclude.add(jsonArray.getLong(j));
                }
            }

            AdLocation adLocation = new AdLocation();
            adLocation.setName(name);
            // Upper-casing with a fixed English locale keeps the conversion stable on devices with
            // other default locales. A type string that matches no constant makes valueOf throw
            // IllegalArgumentException, which neither this method nor parseConfiguration catches.
            adLocation.setType(AdLocation.Type.valueOf(strtype.toUpperCase(Locale.ENGLISH)));
            adLocation.setFilter(filter);
            adLocation.setExclude(exclude);
            adLocations.add(adLocation);
        }
        return adLocations;
    }

    /**
     * Matches names exactly and case-sensitively. Since names come from JSON object keys, at most
     * one location can match; returns null when none does.
     */
    @Nullable
    private AdLocation findLocation(@NonNull String value, @NonNull Collection<AdLocation> locations) {
        for (AdLocation location : locations) {
            if (value.equals(location.getName())) {
                return location;
            }
        }
        return null;
    }

    /**
     * A JSONException subtype that parseAdvertisingContent passes through to the caller instead of
     * turning it into a reportable.
     */
    public static class NoBannersException extends JSONException {
        public NoBannersException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * The segment defaults to "noName". banners_ttl is read only when a settings object exists,
     * with 0 as its default there. Otherwise ttl keeps whatever the new AdvertisingParameters
     * holds.
     */
    private AdvertisingParameters parseParameters(JSONObject object) throws JSONException {
        AdvertisingParameters parameters = new AdvertisingParameters();
        parameters.setSegment(object.optString("segment", "noName"));
        if (object.has("settings")) {
            JSONObject jsonSettings = object.getJSONObject("settings");
            parameters.setTtl(jsonSettings.optInt("banners_ttl", 0));
        }
        parameters.setLastRefresh(System.currentTimeMillis());
        return parameters;
    }

    /**
     * Dispatches on "type". The read of "type" and the enum lookup sit outside the try blocks, so
     * a missing or unknown type aborts the whole configuration. Errors inside a branch only drop
     * this one item.
     */
    @Nullable
    private AdvertisingContent parseAdvertisingContent(
            @NonNull JSONObject object,
            @NonNull Collection<AdLocation> locations)
            throws JSONException {
        String typeString = object.getString("type");
        Advertising.Type adsType = Advertising.Type.valueOf(typeString.toUpperCase(Locale.ENGLISH));
        switch (adsType) {
            case INTERSTITIAL:
                try {
                    Interstitial interstitial = parseInterstitial(object.getJSONObject("content"));
                    AdLocation location = findLocation(object.getString("location"), locations);
                    // When the location name is absent from settings.locations, the
                    // IllegalStateException is caught just below and the item is dropped with a
                    // WrongFormat report.
                    if (location == null) {
                        String message = "Couldn't find suitable location! Expected value: " + object.getString("location");
                        log.e(message);
                        throw new IllegalStateException(message);
                    }
                    interstitial.setLocation(location);
                    return interstitial;
                } catch (JSONException | IllegalStateException e) {
                    reportables.add(new AdError.WrongFormat(e));
                    log.w("exclude current object from merge operation");
                    return null;
                }
            case BANNERS:
            case PARALLAX:
                try {
                    BannersContent content = parseBannersContent(object.getJSONObject("content"));
                    // Filters are optional. optJSONObject gives null when they are absent, and
                    // parseBannersFilters then leaves the content unchanged.
                    parseBannersFilters(content, object.optJSONObject("filters"));
                    AdLocation location = findLocation(object.getString("location"), locations);
                    if (location == null) {
                        String message = "Couldn't find suitable location! Expected value: " + object.getString("location");
                        log.e(message);
                        throw new IllegalStateException(message);
                    }
                    content.setLocation(location);
                    // Parallax content is dropped without a reportable when no provider of any
                    // remaining banner has parallax images. This includes the case where no
                    // banners survived.
                    if (adsType == Advertising.Type.PARALLAX && hasNoParallaxImages(content)) {
                        return null;
                    }
                    return content;
                } catch (NoBannersException e) {
                    throw e;
                } catch (JSONException | IllegalStateException e) {
                    Exception ex = e;
                    reportables.add(new AdError.WrongFormat(e));
                    log.d("exclude current object from merge operation");
                    // Besides the reportable, the failure goes to the asserter with the whole
                    // content JSON attached as its description.
                    asserter.reportError("Unable to parse json with banners content", ex, Descriptions.combine(Descriptions.text("Advertising content"), Descriptions.text(String.valueOf(object))));
                    return null;
                }
            default:
                // Reached only for Advertising.Type values other than the three handled cases.
                throw new JSONException("Unknown type " + adsType);
        }
    }

    /**
     * Returns true when no banner has a provider with parallax images. For example, two banners
     * whose providers all have empty image lists give true, while a single provider with one image
     * gives false.
     */
    private boolean hasNoParallaxImages(BannersContent content) {
        for (AdvertisingBanner banner : content.getBanners()) {
            for (AdsProvider provider : banner.getAdsProviders()) {
                if (!provider.getParallaxImages().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The timeout falls back to 0. Here "adSource" is required, unlike for banners, and its
     * provider errors are typed INTERSTITIAL but carry no position. Statistics are optional and
     * are linked back to the interstitial.
     */
    private Interstitial parseInterstitial(JSONObject contentJson) throws JSONException {
        Interstitial interstitial = new Interstitial();
        interstitial.setTimeout(parseTimeout(contentJson));
        AdsParsingResult adsParsingResult = parseInterstitialProviders(contentJson.getJSONArray("adSource"), interstitial);
        interstitial.setProviders(adsParsingResult.getProviders());
        if (adsParsingResult.hasErrors()) {
            reportables.addAll(adsParsingResult.getErrors());
        }
        Collection<AdsStatistic> statistics = new ArrayList<>();
        interstitial.setStatistics(contentJson.has("statistics")
                ? parseInterstitialStatistics(interstitial, contentJson.getJSONArray("statistics")) : statistics);
        return interstitial;
    }

    /**
     * "banners" is read with getJSONArray, so it is required. A content object without that
     * array cannot be parsed here and throws JSONException.
     */
    public BannersContent parseBannersContent(JSONObject content) throws JSONException {
        BannersContent bannersContent = new BannersContent();
        Collection<AdsStatistic> adsStatistics = new ArrayList<>();
        JSONObject statistics = content.optJSONObject("statistics");
        // A "statistics" object, if present, must hold all three error URLs, or
        // parseStatisticErrors throws.
        bannersContent.setStatistics(statistics != null ? parseStatisticErrors(statistics) : adsStatistics);
        // Banners are parsed before the settings and receive a reference to this still-incomplete
        // content object. Banners without providers are already filtered out at this point.
        List<AdvertisingBanner> advertisingBanners = parseBanners(bannersContent, content.getJSONArray("banners"));
        // A missing "settings" object yields a settings object with default values.
        bannersContent.setAdvertisingSettings(parseAdvertisingSettings(bannersContent, content.optJSONObject("settings")));
        bannersContent.setAdvertisingBanners(advertisingBanners);
        return bannersContent;
    }

    /**
     * A null filters object leaves the whitelist, frequency, sender regex and mail categories
     * untouched. When filters exist, frequency defaults to 0 and the sender regex to ".*". The
     * whitelist and mail categories are replaced only when their keys are present.
     */
    public void parseBannersFilters(BannersContent banners, JSONObject filters) throws JSONException {
        if (filters != null) {
            if (filters.has("whitelist")) {
                banners.setWhitelist(parseWhitelist(banners, filters.getJSONArray("whitelist")));
            }
            banners.setFrequency(filters.optInt("frequency", 0));
            banners.setSenderRegex(filters.optString("sender_regex", ".*"));
            if (filters.has("mailcategories")) {
                JSONArray mailCategoriesArray = filters.getJSONArray("mailcategories");
                Collection<AdsMailCategoryEntity> adsMailCategoryEntities = new ArrayList<>();
                for (int i = 0; i < mailCategoriesArray.length(); i++) {
                    AdsMailCategoryEntity amcEntity = new AdsMailCategoryEntity();
                    amcEntity.setBannersContent(banners);
                    // MailItemTransactionCategory.from converts each category string, and each
                    // entity points back to the content.
                    amcEntity.setCategory(MailItemTransactionCategory.from(mailCategoriesArray.getString(i)));
                    adsMailCategoryEntities.add(amcEntity);
                }
                banners.setMailCategories(adsMailCategoryEntities);
            }
        }
    }

    /**
     * Each string in the array becomes one rule linked back to the content, and an empty array
     * gives an empty list.
     */
    private List<AdsWhitelistEntity> parseWhitelist(BannersContent contentEntity, JSONArray whitelistArray) throws JSONException {
        List<AdsWhitelistEntity> whitelistEntities = new ArrayList<>();
        for (int i = 0; i < whitelistArray.length(); i++) {
            AdsWhitelistEntity whitelistEntity = new AdsWhitelistEntity();
            whitelistEntity.setRule(whitelistArray.getString(i));
            whitelistEntity.setBannersContent(contentEntity);
            whitelistEntities.add(whitelistEntity);
        }
        return whitelistEntities;
    }

    /**
     * The loop index becomes the error position, so positions refer to the original array. Dropped
     * banners leave gaps between the positions of the banners in the returned list.
     */
    private List<AdvertisingBanner> parseBanners(BannersContent content, JSONArray banners) throws JSONException {
        List<AdvertisingBanner> advertisingBanners = new ArrayList<>();

        for (int i = 0; i < banners.length(); i++) {
            JSONObject bannerJsonObject = banners.getJSONObject(i);
            AdvertisingBanner advertisingBanner = parseBanner(content, bannerJsonObject, i);

            // если не нашлось подходящих рекламодателей, то такой баннер нам не нужен
            if (advertisingBanner.getAdsProviders().size() > 0) {
                advertisingBanners.add(advertisingBanner);
            }
        }

        return advertisingBanners;
    }

    /**
     * Delegates to a new AdsStatisticParser; the two callers below attach the owner to each
     * result.
     */
    private Collection<AdsStatistic> parseStatistics(JSONArray jsonArray) throws JSONException {
        AdsStatisticParser statsParser = new AdsStatisticParser();
        Collection<AdsStatistic> statistics = statsParser.parseArray(jsonArray);
        return statistics;
    }

    /**
     * Sets each statistic's banner back-reference so it is linked to its owner.
     */
    private Collection<AdsStatistic> parseBannerStatistics(AdvertisingBanner advertising, JSONArray statisticsArray) throws JSONException {
        Collection<AdsStatistic> statistics = parseStatistics(statisticsArray);
        for (AdsStatistic stat : statistics) {
            stat.setBanner(advertising);
        }
        return statistics;
    }

    /**
     * Same as for banners, but links each statistic to the interstitial.
     */
    private Collection<AdsStatistic> parseInterstitialStatistics(Interstitial interstitial, JSONArray statisticsArray) throws JSONException {
        Collection<AdsStatistic> statistics = parseStatistics(statisticsArray);
        for (AdsStatistic stat : statistics) {
            stat.setInterstitial(interstitial);
        }
        return statistics;
    }

    /**
     * Tags errors as INTERSTITIAL and links each provider to this interstitial.
     */
    private AdsParsingResult parseInterstitialProviders(JSONArray adSource, Interstitial interstitial) throws JSONException {
        return parseProviders(adSource).attachInterstitial(interstitial);
    }

    /**
     * Tags errors as BANNERS and links each provider to this banner.
     */
    private AdsParsingResult parseBannerProviders(AdvertisingBanner banner, JSONArray adSource) throws JSONException {
        return parseProviders(adSource).attachBanner(banner);
    }
    /**
     * Builds exactly three statistics in a fixed order: inject-min-letter, request-timeout and
     * external-provider errors, each with its URL. All three keys are required. Any missing key
     * throws JSONException, which in the banner branch drops the whole content item.
     */
    private Collection<AdsStatistic> parseStatisticErrors(JSONObject jsonObject) throws JSONException {
        Collection<AdsStatistic> statistics = new ArrayList<>();
        String injectFail = jsonObject.getString("inject_fail");
        AdsStatistic statistic = new AdsStatistic();
        statistic.setActionType(AdsStatistic.ActionType.INJECT_MIN_LETTER_ERROR);
        statistic.setUrl(injectFail);
        statistics.add(statistic);
        statistic = new AdsStatistic();
        statistic.setUrl(jsonObject.getString("request_timeout_fail"));
        statistic.setActionType(AdsStatistic.ActionType.REQUEST_TIMEOUT_ERROR);
        statistics.add(statistic);
        statistic = new AdsStatistic();
        String externalProviderError = jsonObject.getString("external_provider_error");
        statistic.setActionType(AdsStatistic.ActionType.EXTERNAL_PROVIDER_ERROR);
        statistic.setUrl(externalProviderError);
        statistics.add(statistic);

        return statistics;
    }

    /**
     * A missing settings object or a missing timeout both give 0.
     */
    private long parseTimeout(JSONObject jsonObject) {
        JSONObject jsonSettings = jsonObject.optJSONObject("settings");
        return jsonSettings != null ? jsonSettings.optLong("timeout", 0) : 0;
    }

    /**
     * With null settings, the returned object keeps its defaults and gets neither lastRefresh nor
     * the back-reference to the content. Numeric options without keys default to 0, and bold_title
     * defaults to false.
     */
    private AdvertisingSettingsImpl parseAdvertisingSettings(BannersContent bannersContent, @Nullable JSONObject jsonSettings) throws JSONException {
        AdvertisingSettingsImpl advertisingSettings = new AdvertisingSettingsImpl();
        if (jsonSettings != null) {
            advertisingSettings.setFirstBannerPosition(jsonSettings.optInt("first"));
            advertisingSettings.setInterval(jsonSettings.optInt("interval"));
            advertisingSettings.setNeedBoldTitle(jsonSettings.optBoolean("bold_title"));
            advertisingSettings.setLetterInjectionMin(jsonSettings.optInt("min_letters_for_injection"));
            advertisingSettings.setAllowedFolders(parseAllowedFoldersOption(jsonSettings, AdvertisingSettingsImpl.AllowedFolders.ALL));
            // close_duration defaults to 7200 when absent.
            advertisingSettings.setCloseTimeout(jsonSettings.optLong("close_duration", 7200));
            advertisingSettings.setPrefetch(jsonSettings.optInt("prefetch_before"));
            // The JSON flag is negated, so when it is absent, foreground reload stays enabled.
            advertisingSettings.setForegroundReloadEnabled(!jsonSettings.optBoolean("disable_foreground_reload"));
            advertisingSettings.setLastRefresh(System.currentTimeMillis());
            advertisingSettings.setBannersContent(bannersContent);
        }
        return advertisingSettings;
    }

    /**
     * Returns defaultFolders when "allowed_folders" is absent; a present value goes through
     * parseAllowedFolders.
     */
    private AdvertisingSettingsImpl.AllowedFolders parseAllowedFoldersOption(JSONObject jsonObject,
                                                                             AdvertisingSettingsImpl.AllowedFolders defaultFolders) throws JSONException {
        AdvertisingSettingsImpl.AllowedFolders folder = defaultFolders;
        if (jsonObject.has("allowed_folders")) {
            folder = parseAllowedFolders(jsonObject.getString("allowed_folders"));
        }
        return folder;
    }


    /**
     * Upper-cases the value with the English locale, then matches it against the enum. An
     * unmatched string throws IllegalArgumentException. That exception is neither a JSONException
     * nor an IllegalStateException, so it is not caught in parseAdvertisingContent.
     */
    private AdvertisingSettingsImpl.AllowedFolders parseAllowedFolders(String value) {
        if (value == null) {
            throw new IllegalArgumentException("Incorrect argument. value == null");
        }

        return AdvertisingSettingsImpl.AllowedFolders.valueOf(value.toUpperCase(Locale.ENGLISH));
    }


    /**
     * Pairs the providers parsed from one adSource array with their parse errors. Its with and
     * attach methods change the held objects in place and return this, so calls can be chained.
     */
    private static class AdsParsingResult {
        private Collection<AdsProvider> providers;
        private Collection<AdError.ProviderParseError> errors;

        public AdsParsingResult(Collection<AdsProvider> providers, Collection<AdError.ProviderParseError> errors) {
            this.providers = providers;
            this.errors = errors;
        }

        public Collection<AdsProvider> getProviders() {
            return providers;
        }

        public Collection<AdError.ProviderParseError> getErrors() {
            return errors;
        }

        public boolean hasErrors() {
            return errors.size() > 0;
        }

        /**
         * Stamps every error with the banner's index. Only parseBanner calls this.
         */
        public AdsParsingResult withPosition(int position) {
            for(AdError.ProviderParseError error : errors) {
                error.setPosition(position);
            }
            return this;
        }

        public AdsParsingResult withType(Advertising.Type type) {
            for(AdError.ProviderParseError error : errors) {
                error.setType(type);
            }
            return this;
        }

        /**
         * Sets the error type before linking the providers, so both happen in one chained call.
         */
        public AdsParsingResult attachBanner(AdvertisingBanner banner) {
            withType(Advertising.Type.BANNERS);
            for(AdsProvider provider : providers) {
                provider.setBanner(banner);
            }
            return this;
        }

        public AdsParsingResult attachInterstitial(Interstitial interstitial) {
            withType(Advertising.Type.INTERSTITIAL);
            for(AdsProvider provider : providers) {
                provider.setInterstitial(interstitial);
            }
            return this;
        }
    }
}
