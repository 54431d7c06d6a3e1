package ru.pelraro.util.asserter;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The asserter of the builds that ship the Crashlytics SDK (BuildVariantHelper.isCrashlyticsBuild).
 * This build has no such SDK: the reports go to the log under the "Crashlytics" tag.
 */
@LogConfig(logLevel = Level.V, logTag = "Crashlytics")
class CrashlyticsAsserter implements Asserter {

    private static final Log LOG = Log.getLog(CrashlyticsAsserter.class);

    @Override
    public void trackEvent(String code, Description description) {
        LOG.i("Event " + code + LogAsserter.describe(description));
    }

    @Override
    public void reportError(String message, Throwable e, Description description) {
        LOG.e(message + LogAsserter.describe(description), e);
    }
}
