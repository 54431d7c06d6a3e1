/*
 * Command group whose only queued command at construction loads the stored advertising tracking
 * URLs from the database. When that command's result comes back, one tracking command per URL is
 * added to the group. A configuration flag, read once in the constructor, chooses between
 * AdsTrackingUrlCmd and AdsTrackingUrlCmdOld.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectAllTrackingUrlsCommand;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncAdvertisingCmd", logLevel = Level.D)
public class SyncAdvertisingCmd extends CommandGroup {

    private static final Log log = Log.getLog(SyncAdvertisingCmd.class);
    private final Context context;
    private final NetworkService networkService;
    private final RequestDurationAnalytics durationAnalytics;
    private final boolean useNewTracking;

    public SyncAdvertisingCmd(Context context,
                              NetworkService networkService,
                              RequestDurationAnalytics durationAnalytics) {
        this.context = context;
        this.networkService = networkService;
        this.durationAnalytics = durationAnalytics;
        // Read only once, so a configuration change during the run does not switch the tracking
        // command type.
        useNewTracking = ConfigurationRepository.from(context).getConfiguration().isAccountLinkingEnabled();
        addCommand(new SelectAllTrackingUrlsCommand(context, null));
    }

    /**
     * Commands are added in the order the URLs are listed.
     */
    private void addTrackingCommands(List<AdvertisingUrl> requests) {
        if (useNewTracking) {
            for (AdvertisingUrl request : requests) {
                addCommand(new AdsTrackingUrlCmd(
                        context,
                        networkService,
                        durationAnalytics,
                        request));
            }
        } else {
            for (AdvertisingUrl request : requests) {
                addCommand(new AdsTrackingUrlCmdOld(context, request));
            }
        }
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // Only the URL-loading command's non-null result triggers expansion; a null list counts as
        // empty, so no tracking commands are added.
        if (command instanceof SelectAllTrackingUrlsCommand && result != null) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            List<AdvertisingUrl> data;
            if (response.getList() == null) {
                data = Collections.emptyList();
            } else {
                data = response.getList();
            }
            log.d("data :" + Arrays.toString(data.toArray()));
            addTrackingCommands(data);
        }
        return result;
    }
}
