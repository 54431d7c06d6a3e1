/*
 * Outlook variant of the OAuth code request. It keeps the base request flow and response handling
 * and adds only a redirect_uri query parameter. Its logs go out under its own tag at verbose
 * level.
 */
package ru.pelraro.auth.request;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "OutlookOAuthCodeRequest", logLevel = Level.V)
public class OutlookOAuthCodeRequest extends OAuthCodeRequestBase<OutlookOAuthCodeRequest.Params> {

    private static final Log log = Log.getLog(OutlookOAuthCodeRequest.class);

    public static class Params extends OAuthCodeRequestBase.Params {

        @Param(name = "redirect_uri", method = HttpMethod.GET)
        private String mRedirectUrl;
    }
}
