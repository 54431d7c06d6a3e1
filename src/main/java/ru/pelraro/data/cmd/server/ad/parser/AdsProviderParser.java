/*
 * Turns the server's JSON array of ad provider entries into AdsProvider entities, keeping only
 * those that pass validation and recording per-index problems in parseErrors. parseArray walks the
 * array and calls parse on each non-empty object, then filters the result with isValidProvider and
 * isAllowedForExtras. parse reads base fields from the root object and merges the day and night
 * call-to-action objects from the root and from "extras". When "extras" is non-empty, fillProvider
 * reads the descriptive fields, cards and parallax images from it. Statistics from both the root
 * and extras levels go into the same collection, and getParseErrors reports on the most recent
 * parseArray call only.
 */
package ru.pelraro.data.cmd.server.ad.parser;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.ad.AdError;
import ru.pelraro.data.cmd.server.parser.JSONParser;
import ru.pelraro.data.entities.AdsProviderRepository;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;

@LogConfig(logLevel = Level.D, logTag = "AdsProviderParser")
public class AdsProviderParser extends JSONParser<AdsProvider> {

    private static final Log log = Log.getLog(AdsProviderParser.class);

    /**
     * Must match the whole string, with optional surrounding whitespace, such as " 300x250 ",
     * which gives width 300 in group 1 and height 250 in group 2.
     */
    private static final Pattern sizePattern = Pattern.compile("\\s*(\\d+)x(\\d+)\\s*");
    /**
     * Decides which provider types may be used and which type to fall back to in
     * parseProviderType.
     */
    private final AdsProviderRepository repository;
    /**
     * Replaced by a fresh list on every parseArray call, so it only reflects the most recent
     * batch; empty before the first call.
     */
    private Collection<AdError.ProviderParseError> parseErrors = Collections.emptyList();

    public AdsProviderParser(@NonNull AdsProviderRepository repository) {
        this.repository = repository;
    }

    /**
     * The "name" key is required, and getString throws JSONException when it is absent, which
     * aborts the whole parseArray call.
     */
    private AdsProvider.Type parseProviderType(JSONObject json) throws JSONException {
        String provider = json.getString("name");
        try {
            // Locale.ENGLISH keeps upper-casing independent of the device locale, for example the
            // Turkish dotless i.
            AdsProvider.Type result = AdsProvider.Type.valueOf((provider.toUpperCase(Locale.ENGLISH)));
            if (repository.isProviderAvailable(result)) {
                return result;
            }
        } catch (IllegalArgumentException e) {
            log.w("Unable to parse ads provider", e);
        }
        // Reached both for names that are not an enum constant and for known types the repository
        // reports as unavailable.
        return repository.getDefaultProvider();
    }

    /**
     * A missing or empty "type" yields defaultType, while an unrecognised non-empty value yields
     * UNSUPPORTED_FORMAT, which isValidProvider then rejects.
     */
    private static AdsProvider.BannerType parseBannerType(JSONObject object, AdsProvider.BannerType defaultType) {
        String type = object.optString("type", ""/*empty*/);
        if (!type.isEmpty()) {
            try {
                return AdsProvider.BannerType.valueOf(type.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                return AdsProvider.BannerType.UNSUPPORTED_FORMAT;
            }
        } else {
            return defaultType;
        }
    }

    /**
     * Produces the card-count text for error reports: the number of parsed cards when extras has
     * "cards", otherwise the literal text "null".
     */
    private String cardsCountLabel(AdsProvider provider, JSONObject extras) {
        return hasCards(extras)
                ? String.valueOf(provider.getCards().size())
                : "null";
    }

    private static AdsProvider.CorrelatorType parseCorrelatorType(JSONObject json) {
        // A missing key defaults to the NONE name, and an unrecognised value also ends as NONE
        // through the catch.
        String correlator = JsonUtils.getString(json, "advertizing_correlator", AdsProvider.CorrelatorType.NONE.name());
        try {
            return AdsProvider.CorrelatorType.valueOf((correlator.toUpperCase(Locale.ENGLISH)));
        } catch (IllegalArgumentException e) {
            return AdsProvider.CorrelatorType.NONE;
        }
    }

    /**
     * Combines the call-to-action object of the root JSON with the one
     * found inside its "extras" object.
     *
     * @param json - root server JSON with CTA
     * @return CTA entity
     * @throws JSONException on invalid JSON
     */
    @NonNull
    private JSONObject mergeCallToAction(JSONObject json) throws JSONException {
        // optObjectOrEmpty turns absent objects into empty ones, so the merge below runs without
        // null checks at every level.
        JSONObject extra = optObjectOrEmpty(json, "extras");
        JSONObject ctaExtra = optObjectOrEmpty(extra, "call-to-action");

        JSONObject cta = optObjectOrEmpty(json, "call-to-action");
        // The root object, or a fresh empty one, is the merge target and is what gets returned;
        // JsonUtils.merge decides which side wins for duplicate keys.
        JsonUtils.merge(cta, ctaExtra);
        return cta;
    }

    /**
     * Same as <code>mergeCallToAction(json)</code> but for the "nightmode" objects
     *
     * @param json - root server JSON with CTA
     * @return CTA entity
     * @throws JSONException on invalid JSON
     */
    @NonNull
    private JSONObject mergeNightmodeCallToAction(JSONObject json) throws JSONException {
        JSONObject extra = optObjectOrEmpty(json, "extras");
        JSONObject nightmode = optObjectOrEmpty(extra, "nightmode");
        JSONObject ctaExtra = optObjectOrEmpty(nightmode, "call-to-action");

        // The variable is reused here: it now holds the root-level "nightmode" object instead of
        // the one under extras.
        nightmode = optObjectOrEmpty(json, "nightmode");
        JSONObject cta = optObjectOrEmpty(nightmode, "call-to-action");
        JsonUtils.merge(cta, ctaExtra);
        return cta;
    }

    private static boolean hasCards(JSONObject json) {
        // A null or empty extras object counts as having no cards, even if it would otherwise hold
        // the key.
        return isNotEmpty(json) && json.has("cards");
    }

    private static boolean isNotEmpty(JSONObject json) {
        return !isEmpty(json);
    }

    /**
     * RB server providers are accepted only when their extras object is not empty,
     * any other provider is always accepted.
     */
    private boolean isAllowedForExtras(JSONObject extrasObject, AdsProvider provider) {
        // Because && binds tighter than ||, this reads as "not one of the four RB server types, or
        // extras is non-empty".
        return (!AdsProvider.Type.RB_SERVER.equals(provider.getType())
                && !AdsProvider.Type.RB_SERVER_BIG.equals(provider.getType())
                && !AdsProvider.Type.RB_SERVER_CAROUSEL.equals(provider.getType())
                && !AdsProvider.Type.RB_SERVER_MULTIFORMAT.equals(provider.getType())
                || isNotEmpty(extrasObject));
    }

    private static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    /**
     * A null provider is invalid, an RB_SERVER_CAROUSEL needs at least three cards (two cards
     * fail), and an UNSUPPORTED_FORMAT banner type is invalid for any provider type.
     */
    private boolean isValidProvider(AdsProvider provider) {
        boolean valid = (provider != null);
        if (valid && provider.getType() == AdsProvider.Type.RB_SERVER_CAROUSEL) {
            valid = provider.getCards().size() >= 3;
        }
        return valid && !AdsProvider.BannerType.UNSUPPORTED_FORMAT.equals(provider.getBannerType());
    }

    /**
     * The extras value wins when extras is non-empty and has the key, otherwise the root value or
     * defValue is used; for example, extras {"frame_thickness":2} with a root value of 6 gives 2.
     */
    private static int optIntFromExtras(JSONObject json, String name, int defValue) {
        JSONObject extras = json.optJSONObject("extras");
        if (isNotEmpty(extras) && extras.has(name)) {
            return extras.optInt(name, defValue);
        } else {
            return json.optInt(name, defValue);
        }
    }

    @NonNull
    private JSONObject optObjectOrEmpty(JSONObject source, String key) {
        // optJSONObject yields null when the key is absent or not an object; an existing object is
        // returned as is, so a merge into it writes into the source JSON tree.
        JSONObject result = source.optJSONObject(key);
        return result == null ? new JSONObject() : result;
    }

    private AdsCardImage parseImages(JSONObject json) throws JSONException {
        // The value can be null when "images" is absent; the three sizes are looked up by their
        // literal size keys.
        JSONObject item = json.optJSONObject("images");
        AdsCardImage cardImage = new AdsCardImage();
        cardImage.setImageSmallSize(JsonUtils.getString(item, "150x150", null));
        cardImage.setImageMediumSize(JsonUtils.getString(item, "300x300", null));
        cardImage.setImageLargeSize(JsonUtils.getString(item, "600x600", null));

        return cardImage;
    }

    private Collection<AdsCard> parseCards(JSONArray array) throws JSONException {
        Collection<AdsCard> cards = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            AdsCard card = new AdsCard();
            card.setTrackLink(JsonUtils.getString(jsonObject, "trackingLink", null));
            card.setDeepLink(JsonUtils.getString(jsonObject, "deepLink", null));
            // "cardID" is required per card, and getInt throws JSONException otherwise, which
            // aborts the whole parse.
            card.setCardId(jsonObject.getInt("cardID"));
            card.setCardImages(parseImages(jsonObject));
            // Card statistics go through the same UNKNOWN-action filter as the provider
            // statistics.
            card.getStatistics().addAll(parseStatistics(jsonObject));
            cards.add(card);
        }
        return cards;
    }

    private ArrayList<AdsParallaxImage> parseParallaxImages(JSONArray json, AdsProvider parent) throws JSONException {
        ArrayList<AdsParallaxImage> parallaxImages = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = json.getJSONObject(i);
            AdsParallaxImage image = new AdsParallaxImage();
            // Each image keeps a back-reference to the provider it belongs to.
            image.setAdsProvider(parent);
            image.setUrl(jsonObject.optString("url"));
            // optString gives "" for a missing size, which does not match the pattern, so width
            // and height stay unset.
            applyParallaxSize(image, jsonObject.optString("size"));
            parallaxImages.add(image);
        }
        return parallaxImages;
    }

    /**
     * Called from parse with the extras object as jsonObject, so every key read here comes from
     * extras, not from the root.
     */
    private void fillProvider(JSONObject jsonObject, AdsProvider provider) throws JSONException {
        provider.setTitle(JsonUtils.getString(jsonObject, "title", null));
        provider.setDescription(JsonUtils.getString(jsonObject, "description", null));
        provider.setExternId(JsonUtils.getString(jsonObject, "extern_id", null));
        provider.setUrlScheme(JsonUtils.getString(jsonObject, "urlscheme", null));
        provider.setRating(JsonUtils.optNumber(jsonObject, "rating", -1));
        provider.setIconUrl(JsonUtils.getString(jsonObject, "icon", null));
        provider.setImageUrl(JsonUtils.getString(jsonObject, "image", null));
        String trackingUrl = JsonUtils.getString(jsonObject, "trackingLink", null);
        provider.setTrackLink(trackingUrl);
        if (!TextUtils.isEmpty(trackingUrl)) {
            String host = Uri.parse(trackingUrl).getHost();
            // A tracking host containing "vk.com" overrides the type chosen earlier by
            // parseProviderType, because this runs after it in parse.
            if (host != null && host.contains("vk.com")) {
                provider.setProvider(AdsProvider.Type.RB_SERVER_MULTIFORMAT);
            }
        }
        provider.setDeepLink(JsonUtils.getString(jsonObject, "deepLink", null));
        // NATIVE is the default when extras has no "type".
        AdsProvider.BannerType type = parseBannerType(jsonObject, AdsProvider.BannerType.NATIVE);
        provider.setBannerType(type);
        provider.setDisclaimerTitle(JsonUtils.getString(jsonObject, "disclaimer_title", null));
        provider.setDisclaimerDescription(JsonUtils.getString(jsonObject, "disclaimer_description", null));
        provider.setAdvertisingLabel(JsonUtils.getString(jsonObject, "advertising_label", null));
        provider.setAgeRestrictions(JsonUtils.getString(jsonObject, "age_restrictions", null));
        if (jsonObject.has("cards")) {
            provider.setCards(parseCards(jsonObject.getJSONArray("cards")));
        }
        // Parallax images are read only for the PARALLAX banner type; the array is ignored for any
        // other type.
        if (type == AdsProvider.BannerType.PARALLAX && jsonObject.has("parallax_image")) {
            provider.setParallaxImages(parseParallaxImages(jsonObject.getJSONArray("parallax_image"), provider));
        }
        if (jsonObject.has("bannerID")) {
            provider.setBannerIdExtra(JsonUtils.getLong(jsonObject, "bannerID", 0L));
        }
        JSONObject adChoices = jsonObject.optJSONObject("adChoices");
        if (adChoices != null) {
            provider.setAdChoices(adChoices.toString());
        }
        // These are the extras-level statistics; parse later appends the root-level ones to the
        // same collection.
        provider.getStatistics().addAll(parseStatistics(jsonObject));
    }

    private Collection<AdsStatistic> parseStatistics(JSONObject json) throws JSONException {
        JSONArray statisticsJson = json.optJSONArray("statistics");
        // "url" and "type" are required in each entry, and a missing key throws JSONException out
        // of the whole parse.
        AdsStatisticParser jsonParser = new AdsStatisticParser();
        Collection<AdsStatistic> statistics = new ArrayList<>();
        if (statisticsJson != null) {
            for (int i = 0; i < statisticsJson.length(); i++) {
                AdsStatistic statistic = jsonParser.parse(statisticsJson.getJSONObject(i));
                // Entries whose action type maps to UNKNOWN are dropped instead of stored.
                if (!statistic.getActionType().equals(AdsStatistic.ActionType.UNKNOWN)) {
                    statistics.add(statistic);
                }
            }
        }
        return statistics;
    }

    private void fillCallToAction(JSONObject ctaJson, AdsProvider provider) throws JSONException {
        // The CTA is visible unless "visible" is present and false.
        provider.setCtaVisible(ctaJson.has("visible")
                ? ctaJson.getBoolean("visible")
                : true);

        // optString returns "" for a missing key, so a missing title sets an empty CTA title.
        String text = ctaJson.optString("title");
        if (text != null) {
            provider.setCtaTitle(text);
        }
    }

    protected boolean isObjectNotEmpty(JSONObject jsonObject) {
        // Only the length is checked; getJSONObject throws instead of returning null, so null
        // never reaches this method.
        return jsonObject.length() > 0;
    }

    @Override
    public List<AdsProvider> parseArray(JSONArray jsonArray) throws JSONException {
        List<AdsProvider> result = new ArrayList<>();
        int length = jsonArray.length();
        // A new list on every call, so errors from earlier batches are discarded.
        parseErrors = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (isObjectNotEmpty(jsonObject)) {
                JSONObject extras = jsonObject.optJSONObject("extras");
                // A JSONException from parse, such as a missing "timeout" or "name", propagates
                // out and discards the whole batch parsed so far.
                AdsProvider provider = parse(jsonObject);
                final boolean validProvider = isValidProvider(provider);

                // An RB server provider with empty extras is valid but still dropped here, with no
                // error recorded.
                if (validProvider && isAllowedForExtras(extras, provider)) {
                    result.add(provider);
                }
                // An error is recorded only when extras is non-empty; an invalid provider without
                // extras is dropped silently.
                if (isNotEmpty(extras) && !validProvider) {
                    parseErrors.add(new AdError.CarouselUnsupported(i, provider.getType(), cardsCountLabel(provider, extras)));
                }
            } else {
                // The error carries the array index, so reports can point at the empty entry.
                parseErrors.add(new AdError.EmptyProvider(i));
            }
        }

        return result;
    }

    /**
     * Reflects only the latest parseArray call.
     */
    public Collection<AdError.ProviderParseError> getParseErrors() {
        return parseErrors;
    }

    @Override
    public AdsProvider parse(JSONObject jsonObject) throws JSONException {
        AdsProvider provider = new AdsProvider();
        // The color parser writes its results straight into this provider instance.
        AdColorParser colorParser = new AdColorParser(provider);

        // "timeout" is required, and getInt throws JSONException when it is missing.
        provider.setDelayTimeout(jsonObject.getInt("timeout"));
        // Set before fillProvider, which may still replace it with RB_SERVER_MULTIFORMAT.
        provider.setProvider(parseProviderType(jsonObject));
        provider.setPlacementId(JsonUtils.getString(jsonObject, "placementId", ""));
        provider.setAdvertizingCorrelator(parseCorrelatorType(jsonObject));
        provider.setBid(JsonUtils.getString(jsonObject, "fbbid", ""));
        JSONObject mytargetPayload = jsonObject.optJSONObject("payload");
        if (mytargetPayload != null) {
            provider.setMytargetPayload(mytargetPayload.toString());
        }
        final String prebidId = jsonObject.optString("prebid_id");
        if (!TextUtils.isEmpty(prebidId)) {
            provider.setPrebidId(prebidId);
        }

        // The "data" object is stored as serialized JSON text, with its icon key renamed to
        // "iconLink".
        provider.setMytargetData(normalizeIconLink(jsonObject.optJSONObject("data")));

        final JSONObject allCallToAction = mergeCallToAction(jsonObject);
        fillCallToAction(allCallToAction, provider);
        // The visibility, the title and the day colors all come from the same merged object.
        colorParser.fillCta(allCallToAction);

        final JSONObject allNightmodeCallToAction = mergeNightmodeCallToAction(jsonObject);
        colorParser.fillCtaNight(allNightmodeCallToAction);

        JSONObject extras = jsonObject.optJSONObject("extras");
        // Without a non-empty extras object, none of the descriptive fields, cards or parallax
        // images are read.
        if (isNotEmpty(extras)) {
            fillProvider(extras, provider);
        } else {
            provider.setBannerType(AdsProvider.BannerType.NATIVE); //set native by default
        }
        provider.getStatistics().addAll(parseStatistics(jsonObject));

        // The ad label is highlighted unless the root says otherwise.
        provider.setHighlightAdLabel(jsonObject.optBoolean("highlightAdLabel", true));
        // The frame thickness defaults to 4 when neither extras nor the root has
        // "frame_thickness".
        provider.setFrameThicknessSize(optIntFromExtras(jsonObject, "frame_thickness", 4));
        // The main colors are read from the root object, not from extras.
        colorParser.fillMainColors(jsonObject);

        return provider;
    }

    @Nullable
    private String normalizeIconLink(@Nullable final JSONObject dataJson) {
        if (dataJson == null) {
            return null;
        }
        String iconUrl = dataJson.toString();
        if (!iconUrl.contains("\"iconLink\"")) {
            if (iconUrl.contains("\"icon\"")) {
                iconUrl = iconUrl.replace("\"icon\"", "\"iconLink\"");
            } else if (iconUrl.contains("\"iconUrl\"")) {
                iconUrl = iconUrl.replace("\"iconUrl\"", "\"iconLink\"");
            }
        }
        return iconUrl;
    }

    private void applyParallaxSize(AdsParallaxImage image, String size) {
        Matcher matcher = sizePattern.matcher(size);
        if (matcher.matches()) {
            // Digit runs that exceed the int range make parseInt throw NumberFormatException.
            image.setWidth(Integer.parseInt(matcher.group(1)));
            image.setHeight(Integer.parseInt(matcher.group(2)));
        }
    }
}
