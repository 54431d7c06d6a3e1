/*
 * Reports a stored advertising tracking url to the server, following redirects, and then removes
 * or reschedules the stored record. Each pass of runCommands runs one TrackAdvertisingUrlRequest
 * on the current url. A Redirect result supplies the next url, and any other OK result deletes the
 * record. A failure either raises and saves the attempt count or, once the count has reached 4,
 * deletes the record. A null result is also reported through TrackAdvertisingUrlNullAsserter.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.DeleteAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.UpdateTrackingUrlCommand;
import ru.pelraro.data.cmd.server.ad.TrackAdvertisingUrlRequest;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.processor.NetworkResult;
import ru.pelraro.network.processor.ServerResult;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AdsTrackingUrlCmd", logLevel = Level.D)
public class AdsTrackingUrlCmd extends CompositeCommand<Unit> {

    private static final Log log = Log.getLog(AdsTrackingUrlCmd.class);

    private final Context context;
    private final NetworkService networkService;
    private final RequestDurationAnalytics requestDurationAnalytics;
    private final AdvertisingUrl advertisingUrl;

    public AdsTrackingUrlCmd(@NonNull Context context,
                             @NonNull NetworkService networkService,
                             @NonNull RequestDurationAnalytics requestDurationAnalytics,
                             @NonNull AdvertisingUrl advertisingUrl) {
        this.context = context;
        this.networkService = networkService;
        this.requestDurationAnalytics = requestDurationAnalytics;
        this.advertisingUrl = advertisingUrl;
    }

    private void reportNullUrl(String url, boolean cancelled) {
        // The report carries the url that got no result, this class's tag and whether the request
        // was cancelled.
        TrackAdvertisingUrlNullAsserter asserter = new TrackAdvertisingUrlNullAsserter(context);
        asserter.report(url, "AdsTrackingUrlCmd", cancelled);
    }

    @NonNull
    @Override
    protected Unit runCommands() throws AuthInterceptor.AuthError {
        // Follows redirects until the final url is tracked
        String currentUrl = advertisingUrl.getUrl();
        while (currentUrl != null) {
            TrackAdvertisingUrlRequest.Params params = new TrackAdvertisingUrlRequest.Params(currentUrl);
            // The url is cleared before each request, so the loop ends unless a Redirect result
            // sets a new url below.
            currentUrl = null;
            Command<TrackAdvertisingUrlRequest.Params, NetworkResult<ServerResult<TrackAdvertisingUrlRequest.Result>>> trackCommand = new TrackAdvertisingUrlRequest(params, context, networkService, requestDurationAnalytics);
            NetworkResult<ServerResult<TrackAdvertisingUrlRequest.Result>> result = executeCommand(trackCommand);
            // A null result still reaches the branches below. It is not a Success, so the record
            // is deleted at 4 or more attempts; otherwise nothing changes, because null is not an
            // Error either.
            if (result == null) {
                log.w("TrackAdvertisingUrlCommand result is null!");
                reportNullUrl(params.getUrl(), trackCommand.isCancelled());
            }
            if (result instanceof NetworkResult.Success) {
                ServerResult<TrackAdvertisingUrlRequest.Result> serverResult = ((NetworkResult.Success<ServerResult<TrackAdvertisingUrlRequest.Result>>) result).getValue();
                // A Success whose server result is not OK matches no branch, so the record is left
                // as it is and the loop ends.
                if (serverResult instanceof ServerResult.OK) {
                    TrackAdvertisingUrlRequest.Result innerResult = ((ServerResult.OK<TrackAdvertisingUrlRequest.Result>) serverResult).getData();
                    if (innerResult instanceof TrackAdvertisingUrlRequest.Result.Redirect) {
                        log.d("redirect success completed");
                        currentUrl = ((TrackAdvertisingUrlRequest.Result.Redirect) innerResult).getUrl();
                    } else {
                        log.d("post redirect or single command success completed. Url = " + advertisingUrl.getUrl());
                        // Deletes the originally stored record, not the last redirect target, so a
                        // whole redirect chain counts as one url.
                        executeCommand(new DeleteAdvertisingUrlCommand(context, advertisingUrl));
                    }
                }
            } else if (advertisingUrl.getAttemptCount() >= 4) {
                executeCommand(new DeleteAdvertisingUrlCommand(context, advertisingUrl));
            } else {
                if (result instanceof NetworkResult.Error) {
                    log.d("redirect failed");
                    advertisingUrl.setAttemptCount(advertisingUrl.getAttemptCount() + 1);
                    executeCommand(new UpdateTrackingUrlCommand(context, advertisingUrl));
                }
            }
        }
        return Unit.INSTANCE;
    }

}
