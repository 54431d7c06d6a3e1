/*
 * Adds no behaviour to OAuthCodeRequestBase with its base Params; only its log tag and verbose log
 * level are set here.
 */
package ru.pelraro.auth.request;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "GoogleOAuthCodeRequest")
public class GoogleOAuthCodeRequest extends OAuthCodeRequestBase<OAuthCodeRequestBase.Params> {

    private static final Log log = Log.getLog(GoogleOAuthCodeRequest.class);

}
