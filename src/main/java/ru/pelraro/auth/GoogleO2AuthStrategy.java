/*
 * Google subclass of ExternalO2AuthStrategy that only passes its OauthParamsProvider up, so it
 * inherits returning that one provider for every app.
 */
package ru.pelraro.auth;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GoogleO2AuthStrategy", logLevel = Level.V)
public class GoogleO2AuthStrategy extends ExternalO2AuthStrategy {

	private static final Log log = Log.getLog(GoogleO2AuthStrategy.class);

	public GoogleO2AuthStrategy(OauthParamsProvider paramsProvider) {
		super(paramsProvider);
	}
}
