/*
 * Adds only a logger, with verbose logging set through the annotation. All behaviour is inherited
 * from ExternalO2AuthStrategy, built on the given params provider.
 */
package ru.pelraro.auth;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MicrosoftO2AuthStrategy", logLevel = Level.V)
public class MicrosoftO2AuthStrategy extends ExternalO2AuthStrategy {

    private static final Log LOG = Log.getLog(MicrosoftO2AuthStrategy.class);

    public MicrosoftO2AuthStrategy(OauthParamsProvider paramsProvider) {
        super(paramsProvider);
    }

}
