/*
 * Implements Asserter by logging: events at warning level, errors at error level with their
 * throwable, each followed by its description's text. CrashlyticsAsserter reuses the static
 * describe helper for its own lines.
 */
package ru.pelraro.util.asserter;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Writes assertion events and errors, with their descriptions, to the app's log.
 */
@LogConfig(logLevel = Level.V, logTag = "LogAsserter")
class LogAsserter implements Asserter {

    private static final Log LOG = Log.getLog(LogAsserter.class);

    @Override
    public void trackEvent(String code, Description description) {
        LOG.w("Event " + code + describe(description));
    }

    @Override
    public void reportError(String message, Throwable e, Description description) {
        LOG.e(message + describe(description), e);
    }

    /**
     * Null gives the empty string. Otherwise every line and property begins with a newline, so the
     * text always starts on a fresh line after the message: a property sdk=33 then a line x give
     * "\nsdk=33\nx".
     */
    static String describe(Description description) {
        if (description == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        description.describe(new Description.Visitor() {
            @Override
            public void addLine(String line) {
                builder.append('\n').append(line);
            }

            @Override
            public void addProperty(String key, String value) {
                builder.append('\n').append(key).append('=').append(value);
            }
        });
        return builder.toString();
    }
}
