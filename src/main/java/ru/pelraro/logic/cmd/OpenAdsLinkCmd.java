package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.ad.TrackAdvertisingUrlRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.processor.NetworkResult;
import ru.pelraro.network.processor.ServerResult;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.utils.DeeplinkUtil;
import ru.pelraro.utils.GooglePlayLinkUtil;

/**
 * Follows an ad's link to where it finally leads: a store link ends as {@link GooglePlayRedirect},
 * a deeplink as {@link DeeplinkRedirect}; any other link is requested and its redirect followed
 * again, at most five links in all. A failed request, or an answer that is not a redirect, ends
 * with an error.
 */
public class OpenAdsLinkCmd extends CommandGroup {

    private static final int MAX_LINKS = 5;

    private final Context context;
    private final NetworkService networkService;
    private final RequestDurationAnalytics requestDurationAnalytics;
    private int attempts;

    public OpenAdsLinkCmd(Context context, String url, NetworkService networkService, RequestDurationAnalytics requestDurationAnalytics) {
        this.context = context;
        this.networkService = networkService;
        this.requestDurationAnalytics = requestDurationAnalytics;
        processLink(url);
    }

    private void processLink(String url) {
        attempts++;
        if (GooglePlayLinkUtil.isGooglePlayLink(url)) {
            setResult(new GooglePlayRedirect(url));
        } else if (DeeplinkUtil.isDeeplink(url)) {
            setResult(new DeeplinkRedirect(url));
        } else {
            addCommandAtFront(new TrackAdvertisingUrlRequest(new TrackAdvertisingUrlRequest.Params(url), context, networkService,
                    requestDurationAnalytics));
        }
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T status = super.onExecuteCommand(command, selector);
        if (attempts > MAX_LINKS) {
            setResult(new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<>());
            return status;
        }
        if (!(status instanceof NetworkResult.Success)) {
            setResult(new CommandStatus.ERROR<>());
            return status;
        }
        Object answer = ((NetworkResult.Success<?>) status).getValue();
        if (answer instanceof ServerResult.OK) {
            Object data = ((ServerResult.OK<?>) answer).getData();
            if (data instanceof TrackAdvertisingUrlRequest.Result.Redirect) {
                String url = ((TrackAdvertisingUrlRequest.Result.Redirect) data).getUrl();
                if (url != null) {
                    processLink(url);
                } else {
                    setResult(new CommandStatus.ERROR<>());
                }
            } else {
                setResult(new CommandStatus.ERROR<>());
            }
        } else {
            setResult(new CommandStatus.ERROR<>());
        }
        return status;
    }

    /** The link leads to an app's store page. */
    public static class GooglePlayRedirect extends CommandStatus.OK<String> {
        public GooglePlayRedirect(String url) {
            super(url);
        }
    }

    /** The link opens a screen of an installed app. */
    public static class DeeplinkRedirect extends CommandStatus.OK<String> {
        public DeeplinkRedirect(String url) {
            super(url);
        }
    }
}
