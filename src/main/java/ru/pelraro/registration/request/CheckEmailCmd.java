/*
 * Email-check request built on the alternate-email-by-name command. Its Params adds the account's
 * email as a POST parameter. The superclass params receive the account data, an optional act mode,
 * and account info looked up by that email. The command itself only forwards its context and
 * params.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "CheckEmailCmd")
public class CheckEmailCmd<P extends CheckEmailCmd.Params> extends GetAltEmailByNameCmd<P> {

    private static final Log LOG = Log.getLog(CheckEmailCmd.class);

    public static class Params extends GetAltEmailByNameCmd.Params {
        static final String PARAM_KEY_EMAIL = "email";

        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        private final String mEmail;


        public Params(@NotNull Context context, @NotNull AccountData accountData) {
            // The two-argument form passes a null act mode to the full constructor.
            this(context, accountData, null);
        }

        public Params(@NotNull Context context, @NotNull AccountData accountData, @Nullable String actModeReg) {
            super(accountData, actModeReg, AccountInfoUtilsKt.getAccountInfo(context, accountData.getEmail()));
            mEmail = accountData.getEmail();
        }

    }

    public CheckEmailCmd(Context context, P params) {
        super(context, params);
    }

}
