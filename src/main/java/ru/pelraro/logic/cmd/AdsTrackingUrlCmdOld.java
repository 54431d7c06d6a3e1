/*
 * Reports a stored advertising tracking url to the server through TrackAdvertisingUrlCommand,
 * following redirects. Each pass of runCommands runs one request. A REDIRECT status supplies the
 * next url, and a failed status with fewer than 4 attempts raises and saves the attempt count.
 * Every other outcome deletes the stored record. A null status is also reported through
 * TrackAdvertisingUrlNullAsserter.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.DeleteAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.UpdateTrackingUrlCommand;
import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AdsTrackingUrlCmdOld", logLevel = Level.D)
public class AdsTrackingUrlCmdOld extends CompositeCommand<Unit> {

    private static final Log log = Log.getLog(AdsTrackingUrlCmdOld.class);

    private final Context context;
    private final AdvertisingUrl advertisingUrl;

    public AdsTrackingUrlCmdOld(Context context, AdvertisingUrl advertisingUrl) {
        this.context = context;
        this.advertisingUrl = advertisingUrl;
    }

    private void reportNullUrl(String url, boolean cancelled) {
        TrackAdvertisingUrlNullAsserter asserter = new TrackAdvertisingUrlNullAsserter(context);
        asserter.report(url, "AdsTrackingUrlCmdOld", cancelled);
    }

    @NonNull
    @Override
    protected Unit runCommands() throws AuthInterceptor.AuthError {
        // Follows redirects until the final url is tracked
        String currentUrl = advertisingUrl.getUrl();
        while (currentUrl != null) {
            TrackAdvertisingUrlCommand.Params params = new TrackAdvertisingUrlCommand.Params(currentUrl);
            // The url is cleared first, so the loop ends unless a REDIRECT status supplies the
            // next url.
            currentUrl = null;
            TrackAdvertisingUrlCommand<CommandStatus<?>> trackAdvertisingUrlCommand = new TrackAdvertisingUrlCommand<>(context, params);
            CommandStatus<?> redirectStatus = executeCommand(trackAdvertisingUrlCommand);
            if (redirectStatus == null) {
                log.w("TrackAdvertisingUrlCommand result is null!");
                reportNullUrl(params.getUrl(), trackAdvertisingUrlCommand.isCancelled());
            }
            if (NetworkCommand.statusRedirect(redirectStatus)) {
                log.d("redirect success completed");
                // The REDIRECT payload is cast to String, and the next pass requests that url.
                currentUrl = (String) ((NetworkCommandStatus.REDIRECT) redirectStatus).getData();
            } else if (!NetworkCommand.statusOK(redirectStatus) && advertisingUrl.getAttemptCount() < 4) {
                log.d("redirect failed");
                advertisingUrl.setAttemptCount(advertisingUrl.getAttemptCount() + 1);
                executeCommand(new UpdateTrackingUrlCommand(context, advertisingUrl));
            } else {
                log.d("post redirect or single command success completed. Url = " + advertisingUrl.getUrl());
                // Deletes the original record whatever url the chain ended on.
                executeCommand(new DeleteAdvertisingUrlCommand(context, advertisingUrl));
            }
        }
        return Unit.INSTANCE;
    }

}
