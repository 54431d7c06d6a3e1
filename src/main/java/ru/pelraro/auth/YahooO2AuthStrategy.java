/*
 * Uses ExternalO2AuthStrategy's behaviour unchanged with the given parameters provider, adding
 * only its own log tag and logger.
 */
package ru.pelraro.auth;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YahooO2AuthStrategy")
public class YahooO2AuthStrategy extends ExternalO2AuthStrategy {

    private static final Log log = Log.getLog(YahooO2AuthStrategy.class);

    public YahooO2AuthStrategy(OauthParamsProvider paramsProvider) {
        super(paramsProvider);
    }
}
