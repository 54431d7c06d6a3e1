/*
 * Sends a signup request to api/v1/user/signup with only the base RegServerRequest.Params fields;
 * unlike RegCodeCmd, it adds no phones parameter.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "RegServerCaptcha")
@UrlPath(pathSegments = {"api", "v1", "user", "signup"})
public class RegQstCmd extends RegServerIdRequest<RegQstCmd.Params> {
    public RegQstCmd(Context context, AccountData accountData) {
        super(context, new Params(context, accountData));
    }

    public RegQstCmd(Context context, AccountData accountData, HostProvider hostProvider) {
        super(context, new Params(context, accountData), hostProvider);
    }

    public static class Params extends RegServerRequest.Params {
        public Params(Context context, AccountData accountData) {
            super(context, accountData);
            // The extended-signup flag is copied from the account here, and the isExtendedAuth
            // override below reports it.
            mExtended = accountData.isUseExtendedSignup();
        }

        @Override
        public boolean isExtendedAuth() {
            return mExtended;
        }

    }
}
