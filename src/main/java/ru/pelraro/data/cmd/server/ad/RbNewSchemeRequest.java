/*
 * Builds the client's ad configuration by fetching an RB scheme with a GET request and merging it
 * with an Omicron scheme handed in at construction. The response text, read as UTF-8, goes through
 * onPostExecuteRequest: Moshi decodes it into an AdRbSchemeDto, then buildConfiguration makes up
 * to two BannersContent entries. One is a single closable parallax banner from createRbContent and
 * the other a positioned banner list from createOmicronContent, and both use createProvider to
 * turn extras into AdsProvider objects. Failures at each stage are wrapped as Reportable errors,
 * sent to an analytics visitor and an asserter visitor, and rethrown as PostExecuteException;
 * processResponse turns the outcome into a command status. Byte counts of the traffic go to the
 * session tracker's ad-slot counters.
 */
package ru.pelraro.data.cmd.server.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.ads.model.dto.AdStatisticDto;
import ru.pelraro.ads.model.dto.ExtrasDto;
import ru.pelraro.ads.model.dto.ParallaxImageDto;
import ru.pelraro.ads.model.dto.omicron.AdOmicronSchemeDto;
import ru.pelraro.ads.model.dto.omicron.AdRbSchemeDto;
import ru.pelraro.ads.model.dto.omicron.BannersRbDto;
import ru.pelraro.ads.model.dto.omicron.OmicronBannerDto;
import ru.pelraro.ads.model.dto.omicron.OmicronBannersDto;
import ru.pelraro.ads.model.dto.omicron.OmicronProviderDto;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AnalyticsReporter;
import ru.pelraro.data.cmd.server.AsserterReporter;
import ru.pelraro.data.cmd.server.RbHostProvider;
import ru.pelraro.data.cmd.server.RequestRbProcessor;
import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsParallaxImage;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.dependencies.ad.AdEntryPointProvider;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NetworkTrafficListener;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSenderInt;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * The request path is "mobile" followed by the {slot} placeholder segment.
 */
@UrlPath(pathSegments = {"mobile", "{slot}"})
@LogConfig(logLevel = Level.D, logTag = "RbPubNativeCommand")
public class RbNewSchemeRequest extends GetServerRequest<RbParams, AdsConfiguration> {
    private static final Log log = Log.getLog(RbNewSchemeRequest.class);
    private final AdAnalyticSenderInt analyticSender;
    private final NetworkTrafficListener trafficListener;
    // Used here only as the target of the AsserterReporter built in reportToVisitors.
    private final Asserter asserter;
    // Raw text of the last parsed response. It starts empty and is set in onPostExecuteRequest
    // before decoding, so the asserter reporter created later in reportToVisitors can attach it to
    // error reports.
    private String responseBody = "";
    // Moshi with the Kotlin reflection adapter factory, so the Kotlin DTO classes can be decoded
    // without generated adapters.
    private final Moshi moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
    // Omicron scheme supplied by the caller. It stays fixed for the life of the request and is
    // combined with the parsed RB response in buildConfiguration.
    private final AdOmicronSchemeDto omicronScheme;

    // Forwards the request's sent and received byte counts to the shared SessionTracker as ad-slot
    // traffic.
    private static class RbTrafficListener implements NetworkTrafficListener {

        @NonNull
        private final SessionTracker tracker;

        RbTrafficListener(@NonNull Context context) {
            tracker = SessionTracker.getInstance(context);
        }

        @Override
        public void onBytesSent(long amount) {
            tracker.addAdSlotTx(amount);
        }

        @Override
        public void onBytesReceived(long amount) {
            tracker.addAdSlotRx(amount);
        }
    }

    // Convenience constructor that builds the default collaborators from the context: an
    // RbHostProvider keyed by "pubnative_cmd" on the application context, an asserter for the
    // "advertising" area, and the entry point's analytics sender.
    public RbNewSchemeRequest(Context context, RbParams params, AdOmicronSchemeDto scheme) {
        this(context, params,
                new RbHostProvider(context.getApplicationContext(), "pubnative_cmd"),
                Assertions.createFor(context, "advertising"),
                AdEntryPointProvider.createAdAnalyticSender(context),
                scheme
        );
    }

    public RbNewSchemeRequest(Context context, RbParams params, HostProvider hostProvider,
                              Asserter asserter, AdAnalyticSenderInt analyticSender, AdOmicronSchemeDto scheme) {
        super(context, params, hostProvider);
        this.asserter = asserter;
        trafficListener = new RbTrafficListener(context);
        this.analyticSender = analyticSender;
        // Reported at construction time, so each created request counts once even if it is never
        // executed.
        analyticSender.reportJsonRequest();
        omicronScheme = scheme;
    }

    // Turns the Omicron banner list into a FOLDER-located BannersContent. Its settings come from
    // the Omicron scheme, while server-side provider content and banner statistics come from the
    // RB response. When the scheme has no banners object, an empty content with no settings is
    // returned.
    private BannersContent createOmicronContent(AdOmicronSchemeDto scheme, AdRbSchemeDto schemeRb) {
        BannersContent omicronScheme = new BannersContent();
        OmicronBannersDto omicronBanners = scheme.getBanners();
        if (omicronBanners == null) {
            return omicronScheme;
        }
        List<OmicronBannerDto> banners = omicronBanners.getList();
        // Location and settings are attached only after the null check, so the early return above
        // leaves both unset.
        omicronScheme.setLocation(AdLocation.withType(AdLocation.Type.FOLDER));
        AdvertisingSettingsImpl adSettings = new AdvertisingSettingsImpl();
        adSettings.setBannersContent(omicronScheme);

        // Preload on disables foreground reload, and preload off enables it.
        adSettings.setForegroundReloadEnabled(!scheme.getPreload());
        omicronScheme.setAdvertisingSettings(adSettings);
        List<AdvertisingBanner> advertisingBanners = new ArrayList<>();
        adSettings.setLetterInjectionMin(omicronBanners.getMinLettersForInjection());
        adSettings.setCloseTimeout(omicronBanners.getCloseDuration());
        adSettings.setPrefetch(omicronBanners.getPrefetchBefore());

        // Positions become a first position plus an interval. For positions 3, 8 and 15 the first
        // position is 3, then the interval is set to 5 and then to 7, so the gap between the last
        // two banners is the value that stays.
        for (int bannersIndex = 0; bannersIndex < banners.size(); ++bannersIndex) {
            OmicronBannerDto requestedBanner = banners.get(bannersIndex);
            if (bannersIndex == 0) {
                adSettings.setFirstBannerPosition(requestedBanner.getPosition());
            } else {
                adSettings.setInterval(requestedBanner.getPosition() - banners.get(bannersIndex - 1).getPosition());
            }
            AdvertisingBanner advertisingBanner = new AdvertisingBanner();
            advertisingBanner.setBannersContent(omicronScheme);
            // The same RB banner statistics list is copied onto every banner, and entries whose
            // type maps to UNKNOWN are dropped.
            if (schemeRb.getStatistics() != null && schemeRb.getStatistics().getBanners() != null) {
                List<AdsStatistic> stats = new ArrayList<>();
                for (AdStatisticDto stat : schemeRb.getStatistics().getBanners()) {
                    AdsStatistic statistic = new AdsStatistic();
                    statistic.setActionType(AdsStatistic.ActionType.from(stat.getType()));
                    statistic.setUrl(stat.getUrl());
                    if (!statistic.getActionType().equals(AdsStatistic.ActionType.UNKNOWN)) {
                        stats.add(statistic);
                    }
                }
                advertisingBanner.getStatistics().addAll(stats);
            }

            List<AdsProvider> providers = new ArrayList<>();
            for (OmicronProviderDto providerInBanner : requestedBanner.getProviders()) {
                // The type string is upper-cased and must match an AdsProvider.Type name. A
                // provider with an unknown value is skipped.
                AdsProvider.Type type;
                try {
                    type = AdsProvider.Type.valueOf(providerInBanner.getType().toUpperCase(Locale.ENGLISH));
                } catch (IllegalArgumentException e) {
                    continue;
                }

                switch (type) {
                    case STUB:
                    case RB_SERVER:
                    case RB_SERVER_BIG:
                    case RB_SERVER_MULTIFORMAT:
                        // server-side banners take their content from the RB response banner at the same index
                        List<BannersRbDto> rbBanners = schemeRb.getBanners();
                        if (rbBanners != null && rbBanners.size() > bannersIndex) {
                            BannersRbDto banner = rbBanners.get(bannersIndex);
                            // Only RB_SERVER reads rbExtras; STUB, RB_SERVER_BIG and
                            // RB_SERVER_MULTIFORMAT read the stub extras. A missing extras object,
                            // or no RB banner at this index, drops the provider.
                            ExtrasDto extrasDto = type == AdsProvider.Type.RB_SERVER ? banner.getRbExtras() : banner.getStub();
                            if (extrasDto != null) {
                                AdsProvider adsProvider = createProvider(extrasDto);
                                adsProvider.setDelayTimeout(providerInBanner.getTimeout());
                                adsProvider.setBanner(advertisingBanner);
                                // All four server-side types are stored as RB_SERVER, and the
                                // original type survives only in the placement id. For example,
                                // RB_SERVER_BIG gives placement "rb_server_big", replacing the "-"
                                // set by createProvider.
                                adsProvider.setProvider(AdsProvider.Type.RB_SERVER);
                                adsProvider.setPlacementId(type.name().toLowerCase(Locale.ENGLISH));
                                adsProvider.setImageUrl(extrasDto.getImage());
                                providers.add(adsProvider);
                            }
                        }
                        break;
                    default:
                        // Any other known type is a native provider that keeps its own placement
                        // id, type and timeout from the Omicron scheme.
                        AdsProvider adsProvider = new AdsProvider();
                        adsProvider.setPlacementId(providerInBanner.getPlacementId());
                        adsProvider.setBannerType(AdsProvider.BannerType.NATIVE);
                        adsProvider.setProvider(type);
                        adsProvider.setBanner(advertisingBanner);
                        adsProvider.setDelayTimeout(providerInBanner.getTimeout());
                        providers.add(adsProvider);
                        break;
                }
            }

            // A banner with no usable provider is left out, but its position has already counted
            // toward the first position and interval above.
            if (!providers.isEmpty()) {
                advertisingBanner.setAdsProviders(providers);
                advertisingBanners.add(advertisingBanner);
            }
        }

        // If no banner survives, the content keeps whatever banner list BannersContent starts
        // with, and buildConfiguration checks that list before adding the content.
        if (!advertisingBanners.isEmpty()) {
            omicronScheme.setAdvertisingBanners(advertisingBanners);
        }
        return omicronScheme;
    }


    // Builds the parallax content: one closable banner carrying the RB parallax statistics and one
    // RB_SERVER provider made from the RB parallax extras, with settings taken from the Omicron
    // parallax block. buildConfiguration calls it only when both schemes have a parallax block,
    // and the getParallax() calls here rely on that.
    @NonNull
    private BannersContent createRbContent(AdOmicronSchemeDto scheme, AdRbSchemeDto schemeRb) {
        BannersContent rbContent = new BannersContent();
        List<AdvertisingBanner> advertisingBanners = new ArrayList<>();
        AdvertisingBanner rbAdBanner = new AdvertisingBanner();
        if (schemeRb.getStatistics() != null && schemeRb.getStatistics().getParallax() != null) {
            List<AdsStatistic> stats = new ArrayList<>();
            for (AdStatisticDto stat : schemeRb.getStatistics().getParallax()) {
                AdsStatistic statistic = new AdsStatistic();
                statistic.setActionType(AdsStatistic.ActionType.from(stat.getType()));
                statistic.setUrl(stat.getUrl());
                if (!statistic.getActionType().equals(AdsStatistic.ActionType.UNKNOWN)) {
                    stats.add(statistic);
                }
            }
            rbAdBanner.getStatistics().addAll(stats);
        }
        rbContent.setLocation(AdLocation.withType(AdLocation.Type.FOLDER));
        rbAdBanner.setBannersContent(rbContent);
        rbAdBanner.setCanBeClosed(true);
        advertisingBanners.add(rbAdBanner);

        AdsProvider p = createProvider(schemeRb.getParallax().getExtras());
        p.setProvider(AdsProvider.Type.RB_SERVER);
        p.setBanner(rbAdBanner);
        List<AdsProvider> rbProviders = new ArrayList<>();
        rbProviders.add(p);
        rbAdBanner.setAdsProviders(rbProviders);
        rbContent.setAdvertisingBanners(advertisingBanners);
        AdvertisingSettingsImpl adSettings = new AdvertisingSettingsImpl();
        adSettings.setBannersContent(rbContent);
        adSettings.setForegroundReloadEnabled(!scheme.getPreload());
        adSettings.setCloseTimeout(scheme.getParallax().getCloseDuration());
        // Interval 0, since this content holds a single banner.
        adSettings.setInterval(0);
        // As for the banners list: the first position is taken from the parallax position, and the
        // injection minimum from its minLettersForInjection.
        adSettings.setFirstBannerPosition(scheme.getParallax().getPosition());
        adSettings.setPrefetch(scheme.getParallax().getPrefetchBefore());

        adSettings.setLetterInjectionMin(scheme.getParallax().getMinLettersForInjection());
        rbContent.setAdvertisingSettings(adSettings);
        return rbContent;
    }

    // True when any BANNERS-type content has an empty banner list. The cast assumes every content
    // of type BANNERS is a BannersContent.
    private boolean hasEmptyBanners(AdsConfiguration adsConfiguration) {
        for (AdvertisingContent content : adsConfiguration.getContents()) {
            if (content.getType() == Advertising.Type.BANNERS && ((BannersContent) content).getBanners().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // Combines both schemes into an AdsConfiguration. Parameters carry the Omicron segment and
    // TTL, with lastRefresh set to the current time. Contents list the parallax content first and
    // then the banner list, each added only if its banners are not empty.
    @NonNull
    private AdsConfiguration buildConfiguration(AdOmicronSchemeDto scheme, AdRbSchemeDto schemeRb) throws JSONException {
        AdvertisingParameters adParams = new AdvertisingParameters();
        adParams.setSegment(scheme.getSegment());
        adParams.setTtl(scheme.getTtl());
        adParams.setLastRefresh(System.currentTimeMillis());

        List<AdvertisingContent> contents = new ArrayList<>();
        if (schemeRb.getParallax() != null && scheme.getParallax() != null) {
            BannersContent rbContent = createRbContent(scheme, schemeRb);
            if (!rbContent.getBanners().isEmpty()) {
                contents.add(rbContent);
            }
        }
        if (scheme.getBanners() != null) {
            BannersContent omicronContent = createOmicronContent(scheme, schemeRb);
            if (!omicronContent.getBanners().isEmpty()) {
                contents.add(omicronContent);
            }
        }

        AdsConfiguration adsConfiguration = new AdsConfiguration(
                contents,
                adParams
        );

        // Only a configuration with content is reported as received and has its segment written to
        // default shared preferences under "segment"; apply() writes asynchronously.
        if (!adsConfiguration.getContents().isEmpty()) {
            analyticSender.reportConfigReceived(adsConfiguration);
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit()
                    .putString("segment", adsConfiguration.getParameters().getSegment())
                    .apply();
        }

        // Empty banners are reported as NoBanners with the segment but not thrown. The
        // configuration is still returned, and processResponse maps this case to
        // BANNERS_NOT_FOUND.
        if (hasEmptyBanners(adsConfiguration)) {
            report(new AdError.NoBanners(new AdvertisingParser.NoBannersException("empty banners array!"),
                    adsConfiguration.getParameters().getSegment()));
        }

        return adsConfiguration;
    }

    // Maps an RB extras block to an AdsProvider: text, links, icon, call-to-action text, rating,
    // extern id and known-type statistics. It then sets either parallax images or a banner type
    // taken from the extras type string. Callers set the provider type, the banner and, where
    // needed, the placement id themselves.
    private AdsProvider createProvider(ExtrasDto extrasDto) {
        AdsProvider adsProvider = new AdsProvider();
        // Placeholder placement id, which createOmicronContent overwrites for server-side banners.
        adsProvider.setPlacementId("-");
        adsProvider.setBannerIdExtra(extrasDto.getBannerId());
        adsProvider.setTrackLink(extrasDto.getTrackingLink());
        adsProvider.setDeepLink(extrasDto.getDeepLink());
        adsProvider.setTitle(extrasDto.getTitle());
        adsProvider.setDescription(extrasDto.getDescription());
        adsProvider.setDisclaimerDescription(extrasDto.getDisclaimer());
        adsProvider.setIconUrl(extrasDto.getIcon());
        if (extrasDto.getCallToAction() != null) {
            adsProvider.setCtaTitle(extrasDto.getCallToAction().getText());
        }
        // A missing rating becomes -1. A rating that is not numeric also becomes -1.
        try {
            adsProvider.setRating(extrasDto.getRating() == null ? -1D : Double.parseDouble(extrasDto.getRating()));
        } catch (NumberFormatException e) {
            adsProvider.setRating(-1D);
        }
        adsProvider.setExternId(extrasDto.getExternId());
        if (extrasDto.getStatistics() != null) {
            List<AdsStatistic> stats = new ArrayList<>();
            for (AdStatisticDto stat : extrasDto.getStatistics()) {
                AdsStatistic statistic = new AdsStatistic();
                statistic.setActionType(AdsStatistic.ActionType.from(stat.getType()));
                statistic.setUrl(stat.getUrl());
                if (!statistic.getActionType().equals(AdsStatistic.ActionType.UNKNOWN)) {
                    stats.add(statistic);
                }
            }
            adsProvider.getStatistics().addAll(stats);
        }
        // Any parallaxImage list, even an empty one, makes the banner PARALLAX regardless of the
        // type string.
        if (extrasDto.getParallaxImage() != null) {
            adsProvider.setBannerType(AdsProvider.BannerType.PARALLAX);
            ArrayList<AdsParallaxImage> parallaxImages = new ArrayList<>();

            if (extrasDto.getParallaxImage() != null) {
                for (ParallaxImageDto image : extrasDto.getParallaxImage()) {
                    AdsParallaxImage parallaxImage = new AdsParallaxImage();
                    parallaxImage.setAdsProvider(adsProvider);
                    parallaxImage.setUrl(image.getUrl());
                    // size comes as "<width>x<height>"
                    if (image.getSize() != null) {
                        // Example: "640x360" splits into width 640 and height 360.
                        String heightString = image.getSize().split("x")[1];
                        String widthString = image.getSize().split("x")[0];
                        parallaxImage.setHeight(Integer.parseInt(heightString));
                        parallaxImage.setWidth(Integer.parseInt(widthString));
                    }
                    // Images without a size are still added, with width and height left unset.
                    parallaxImages.add(parallaxImage);
                }
            }
            adsProvider.setParallaxImages(parallaxImages);
        } else {
            // An empty type string keeps NATIVE. A non-empty one is upper-cased and matched to a
            // BannerType name, so "parallax" gives PARALLAX, and unmatched values become
            // UNSUPPORTED_FORMAT.
            AdsProvider.BannerType bannerType = AdsProvider.BannerType.NATIVE;
            if (!extrasDto.getType().isEmpty()) {
                try {
                    bannerType = AdsProvider.BannerType.valueOf(extrasDto.getType().toUpperCase(Locale.ENGLISH));
                } catch (IllegalArgumentException e) {
                    bannerType = AdsProvider.BannerType.UNSUPPORTED_FORMAT;
                }
            }

            adsProvider.setBannerType(bannerType);
        }
        return adsProvider;
    }

    private void report(Reportable reportable) {
        reportToVisitors(Collections.singleton(reportable));
    }

    // Each reportable is passed first to an analytics visitor and then to an asserter visitor.
    // Both visitors are created on every call, so the asserter gets whatever responseBody holds at
    // that moment.
    private void reportToVisitors(Set<Reportable> reportables) {
        for (Reportable.Visitor visitor : new Reportable.Visitor[]{
                new AnalyticsReporter(analyticSender),
                new AsserterReporter(asserter, responseBody)
        }) {
            for (Reportable reportable : reportables) {
                reportable.accept(visitor);
            }
        }
    }

    // Parses and builds in three guarded steps, each reporting its own error type before throwing
    // PostExecuteException. Empty text gives EmptyJson, a Moshi IOException gives InvalidJson, and
    // a JSONException from building gives WrongFormat.
    @NonNull
    @Override
    protected AdsConfiguration onPostExecuteRequest(NetworkCommand.Response resp) throws NetworkCommand.PostExecuteException {
        if (TextUtils.isEmpty(resp.getText())) {
            // Reported before responseBody is assigned, so the asserter sees the body from an
            // earlier parse or the initial empty string.
            report(AdError.EmptyJson.INSTANCE);
            throw new NetworkCommand.PostExecuteException("empty response");
        }
        AdRbSchemeDto rbScheme;

        try {
            // Stored before decoding, so that an InvalidJson report carries the text that failed.
            responseBody = resp.getText();
            JsonAdapter<AdRbSchemeDto> adapter = moshi.adapter(AdRbSchemeDto.class);
            rbScheme = adapter.fromJson(responseBody);
        } catch (IOException e) {
            report(new AdError.InvalidJson(e));
            throw new NetworkCommand.PostExecuteException(e);
        }

        try {
            return buildConfiguration(omicronScheme, rbScheme);
        } catch (JSONException e) {
            report(new AdError.WrongFormat(e));
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    public String getLoggerParamName() {
        return "Ad_NewScheme";
    }

    @Override
    protected byte[] getResponseData(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        log.d(result + " = result");
        return result.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi api,
            NetworkCommand<RbParams, AdsConfiguration>.NetworkCommandBaseDelegate delegate) {
        // Responses are handed to a RequestRbProcessor built from the response and the delegate.
        return new RequestRbProcessor(response, delegate);
    }

    @Nullable
    @Override
    protected NetworkTrafficListener getTrafficListener() {
        // The same listener instance is returned for every transfer of this request.
        return trafficListener;
    }

    // Maps the build result to a status: OK with the configuration, BANNERS_NOT_FOUND carrying the
    // configuration when any banners content is empty, or ADS_POST_EXECUTE_ERROR carrying the
    // exception. hasEmptyBanners runs again here, after buildConfiguration has already reported
    // the same condition.
    @Override
    protected CommandStatus<?> processResponse(NetworkCommand.Response resp) {
        try {
            AdsConfiguration adsConfiguration = onPostExecuteRequest(resp);
            if (hasEmptyBanners(adsConfiguration)) {
                return new MailCommandStatus.BANNERS_NOT_FOUND<>(adsConfiguration);
            }
            return new CommandStatus.OK<>(adsConfiguration);
        } catch (NetworkCommand.PostExecuteException e) {
            return new MailCommandStatus.ADS_POST_EXECUTE_ERROR<>(e);
        }
    }

    // No session setup is done before this request.
    @Override
    protected void prepareSession(NetworkService service) throws NetworkCommandWithSession.BadSessionException {

    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the executor registered under "ADVERTISING".
        return executorSelector.getExecutor("ADVERTISING");
    }
}
