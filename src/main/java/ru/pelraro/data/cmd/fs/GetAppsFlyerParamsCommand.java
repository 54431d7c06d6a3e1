/*
 * Reads two ids from the context through the AppsFlyerParams getters and stores them through the
 * static Distributors setters. It logs both at debug level and returns an empty result. It runs on
 * the FILE_IO executor.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.AppsFlyerParams;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GetAppsFlyerParamsCommand")
public class GetAppsFlyerParamsCommand extends Command<Context, EmptyResult> {

    private static final Log LOG = Log.getLog(GetAppsFlyerParamsCommand.class);

    public GetAppsFlyerParamsCommand(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    @Override
    protected EmptyResult onExecute(ExecutorSelector selector) {
        // Both ids are read before either one is stored, and the values are passed on as returned,
        // without checks.
        String placementId = AppsFlyerParams.getPlacementId(getParams());
        String pubNativeId = AppsFlyerParams.getPubNativeId(getParams());
        Distributors.setPlacementId(placementId);
        Distributors.setPubNativeId(pubNativeId);
        LOG.d("placementId : " + placementId);
        LOG.d("pubNativeId : " + pubNativeId);
        return new EmptyResult();
    }
}
