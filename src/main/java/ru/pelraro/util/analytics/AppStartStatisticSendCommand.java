package ru.pelraro.util.analytics;

import android.content.Context;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The statistic of one app start (sent once per process, AppStatisticSenderStartup): the device
 * and client are named by the platform parameters of every request, and the body tells whether
 * the user has caller identification switched on. No account is needed.
 */
@LogConfig(logLevel = Level.D, logTag = "AppStartStatisticSendCommand")
@UrlPath(pathSegments = {"api", "v1", "stat", "app_launch"})
public class AppStartStatisticSendCommand extends PostServerRequest<AppStartStatisticSendCommand.Params, EmptyResult> {

    public AppStartStatisticSendCommand(Context context, CallerIdentification callerIdentification) {
        super(context, new Params(callerIdentification.isEnabled()));
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.POST, name = "caller_identification", useGetter = true, getterName = "getCallerIdentificationValue")
        private final boolean callerIdentification;

        public Params(boolean callerIdentification) {
            super(null, null);
            this.callerIdentification = callerIdentification;
        }

        public int getCallerIdentificationValue() {
            return callerIdentification ? 1 : 0;
        }
    }
}
