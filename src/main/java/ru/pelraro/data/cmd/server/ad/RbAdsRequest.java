/*
 * Requests an advertising configuration for a slot path and turns the response text into an
 * AdsConfiguration, reporting problems as it goes. processResponse calls onPostExecuteRequest,
 * which rejects empty text, parses JSON in parseResponseJson, then builds the configuration in
 * parseConfiguration; the result becomes an OK, BANNERS_NOT_FOUND or ADS_POST_EXECUTE_ERROR
 * status. Every Reportable passes through reportAll to an analytics visitor and an asserter
 * visitor, and the asserter gets whatever responseBody holds at that moment. A nested traffic
 * listener adds bytes sent and received to the session tracker's ad-slot counters.
 */
package ru.pelraro.data.cmd.server.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.cmd.server.AnalyticsReporter;
import ru.pelraro.data.cmd.server.AsserterReporter;
import ru.pelraro.data.cmd.server.RbHostProvider;
import ru.pelraro.data.cmd.server.RequestRbProcessor;
import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.AdsProviderRepository;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.dependencies.ad.AdEntryPointProvider;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NetworkTrafficListener;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSenderInt;
import ru.pelraro.util.DebugUtils;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;

@LogConfig(logLevel = Level.D, logTag = "RbPubNativeCommand")
@UrlPath(pathSegments = {"mobile", "{slot}"})
public class RbAdsRequest extends GetServerRequest<RbParams, AdsConfiguration> {
    private static final Log log = Log.getLog(RbAdsRequest.class);

    private final Asserter asserter;
    private final NetworkTrafficListener trafficListener;
    private final AdAnalyticSenderInt analyticSender;
    // Starts empty, so a report made before any JSON parsing, such as EmptyJson, hands "" to the
    // asserter reporter.
    private String responseBody = "";

    public RbAdsRequest(Context context) {
        this(context, RbParams.Default.from(context));
    }

    public RbAdsRequest(Context context, RbParams params) {
        // The host provider is given the application context, and the asserter is scoped to
        // "advertising".
        this(context, params, new RbHostProvider(context.getApplicationContext(), "pubnative_cmd"),
                Assertions.createFor(context, "advertising"), AdEntryPointProvider.createAdAnalyticSender(context));
    }

    public RbAdsRequest(Context context, RbParams urlParams, HostProvider hostProvider, Asserter asserter, AdAnalyticSenderInt analyticSender) {
        super(context, urlParams, hostProvider);
        this.asserter = asserter;
        this.trafficListener = new RbTrafficListener(context);
        this.analyticSender = analyticSender;
        // A JSON request is reported to analytics for every instance created, before anything is
        // sent.
        analyticSender.reportJsonRequest();
    }

    @NonNull
    private JSONObject parseResponseJson(Response response) throws PostExecuteException {
        try {
            // Stored before parsing so the InvalidJson report below, and every later report,
            // carries the raw text.
            responseBody = response.getText();
            return new JSONObject(responseBody);
        } catch (JSONException e) {
            report(new AdError.InvalidJson(e));
            throw new PostExecuteException(e);
        }
    }

    // Stops at the first BANNERS content whose list is empty; a configuration with no contents
    // gives false. The cast assumes every BANNERS content is a BannersContent.
    private boolean hasEmptyBanners(AdsConfiguration configuration) {
        for (AdvertisingContent content : configuration.getContents()) {
            if (content.getType() == Advertising.Type.BANNERS && ((BannersContent) content).getBanners().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private AdsConfiguration parseConfiguration(JSONObject responseContent) throws JSONException {
        AdsProviderRepository adsProviderRepository = Locator.from(getContext())
                .locate(AdsProviderRepository.class);
        AdvertisingParser parser = new AdvertisingParser(asserter, adsProviderRepository);
        // In debug builds a locally stored config may replace the server response
        if (DebugUtils.isDebug()) {
            String debugRbConfig = DebugRbConfig.getJson(getContext());
            // An empty stored config keeps the server JSON in use.
            if (!debugRbConfig.isEmpty()) {
                responseContent = new JSONObject(debugRbConfig);
            }
        }
        AdsConfiguration result = parser.parseConfiguration(responseContent);
        // Parser findings are reported whether or not any content was parsed.
        reportAll(parser.getReportables());
        // The segment is saved only for a non-empty configuration, so an empty one leaves the
        // previously stored segment in place.
        if (!result.getContents().isEmpty()) {
            analyticSender.reportConfigReceived(result);
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putString("segment", result.getParameters().getSegment())
                    .apply();
        }
        // Empty banners are only reported here; the configuration is still returned, and
        // processResponse maps it to BANNERS_NOT_FOUND.
        if (hasEmptyBanners(result)) {
            report(new AdError.NoBanners(
                    new AdvertisingParser.NoBannersException("empty banners array!"),
                    result.getParameters().getSegment()));
        }
        return result;
    }

    private void report(Reportable reportable) {
        reportAll(Collections.singleton(reportable));
    }

    private void reportAll(Set<Reportable> reportables) {
        // Each reportable reaches the analytics visitor before any reaches the asserter; two
        // reportables give four accept calls, analytics first.
        Reportable.Visitor[] visitors = {
                new AnalyticsReporter(analyticSender),
                new AsserterReporter(asserter, responseBody)
        };
        for (Reportable.Visitor visitor : visitors) {
            for (Reportable reportable : reportables) {
                reportable.accept(visitor);
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    protected AdsConfiguration onPostExecuteRequest(Response response) throws PostExecuteException {
        // Null and "" are both treated as empty, reported as EmptyJson, and JSON parsing is
        // skipped.
        if (TextUtils.isEmpty(response.getText())) {
            report(AdError.EmptyJson.INSTANCE);
            throw new PostExecuteException("empty response");
        }
        JSONObject jsonBannerData = parseResponseJson(response);
        // A JSONException here comes from the parser or the debug config, so it is reported as
        // WrongFormat rather than the InvalidJson raised by the first parse.
        try {
            return parseConfiguration(jsonBannerData);
        } catch (JSONException e) {
            report(new AdError.WrongFormat(e));
            throw new PostExecuteException(e);
        }
    }

    @Override
    public String getLoggerParamName() {
        return "AdJSON";
    }

    @Override
    protected byte[] getResponseData(InputStream in) throws IOException {
        // readLine drops line terminators, so lines are joined with no separator: "{" + newline +
        // "\"a\":1}" becomes "{\"a\":1}".
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(in, Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        // Logs the whole body at debug level.
        log.d(sb + " = result");
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected ResponseProcessor getResponseProcessor(Response httpResponse,
                                                     ServerApi serverApi,
                                                     NetworkCommandBaseDelegate rootHandler) {
        return new RequestRbProcessor(httpResponse, rootHandler);
    }

    @Nullable
    @Override
    protected NetworkTrafficListener getTrafficListener() {
        return this.trafficListener;
    }

    @Override
    protected CommandStatus<?> processResponse(Response httpResponse) {
        // A parse failure is wrapped in ADS_POST_EXECUTE_ERROR instead of being thrown; a
        // successful parse with any empty banner list still carries the configuration.
        try {
            AdsConfiguration configuration = onPostExecuteRequest(httpResponse);
            return hasEmptyBanners(configuration)
                    ? new MailCommandStatus.BANNERS_NOT_FOUND<>(configuration)
                    : new CommandStatus.OK<>(configuration);
        } catch (PostExecuteException e) {
            return new MailCommandStatus.ADS_POST_EXECUTE_ERROR<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The request runs on the executor registered under "ADVERTISING".
        return selector.getExecutor("ADVERTISING");
    }

    @Override
    protected void checkSession(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
        // Do nothing.
    }

    // Counts this request's traffic against the ad slot in the shared session tracker.
    private static class RbTrafficListener implements NetworkTrafficListener {

        @NonNull
        private final SessionTracker sessionTracker;

        RbTrafficListener(@NonNull Context context) {
            this.sessionTracker = SessionTracker.getInstance(context);
        }

        @Override
        public void onBytesSent(long bytes) {
            sessionTracker.addAdSlotTx(bytes);
        }

        @Override
        public void onBytesReceived(long bytes) {
            sessionTracker.addAdSlotRx(bytes);
        }
    }
}
