/*
 * Keeps one OauthParamsProvider given at construction and returns it from resolveParamsProvider
 * whatever app is passed, so subclasses use that single provider for all apps.
 */
package ru.pelraro.auth;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ExternalO2AuthStrategy", logLevel = Level.V)
public abstract class ExternalO2AuthStrategy extends MailO2AuthStrategy {

	private static final Log log = Log.getLog(ExternalO2AuthStrategy.class);

	private final OauthParamsProvider paramsProvider;

	public ExternalO2AuthStrategy(OauthParamsProvider paramsProvider) {
		this.paramsProvider = paramsProvider;
	}

	protected OauthParamsProvider resolveParamsProvider(O2AuthApp app) {
		return getParamsProvider();
	}

	public OauthParamsProvider getParamsProvider() {
		return paramsProvider;
	}
}
