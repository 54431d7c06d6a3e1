package ru.pelraro.util.analytics.logger;

import java.util.Map;

/**
 * The parameters of one cached event: those sent with every event and those sent only once.
 */
public final class LogEventParams {

	private final Map<String, String> params;
	private final Map<String, String> oneTimeParams;

	public LogEventParams(Map<String, String> params, Map<String, String> oneTimeParams) {
		this.params = params;
		this.oneTimeParams = oneTimeParams;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, String> getOneTimeParams() {
		return oneTimeParams;
	}

	@Override
	public String toString() {
		return params + " " + oneTimeParams;
	}
}
