/*
 * Builds the Asserter used for reporting. createFor gives the full set only when the tag appears
 * in the configuration's string set, and otherwise logging alone. create always includes a
 * LogAsserter. It adds Crashlytics when the trash flag is on and the build supports Crashlytics,
 * and App Center when the read-only flag is on. All of them are wrapped in a composite that
 * forwards every call to each one.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.utils.Locator;

public class Assertions {

    /**
     * Calls each asserter in array order. If one throws, the ones after it are not called.
     */
    private static class CompositeAsserter implements Asserter {

        private final Asserter[] asserters;

        public CompositeAsserter(Asserter... asserters) {
            this.asserters = asserters;
        }

        @Override
        public void trackEvent(String code, Description description) {
            for (Asserter asserter : asserters) {
                asserter.trackEvent(code, description);
            }
        }

        @Override
        public void reportError(String message, Throwable e, Description description) {
            for (Asserter asserter : asserters) {
                asserter.reportError(message, e, description);
            }
        }
    }

    public static Asserter createFor(Context context, String tag) {
        Configuration config = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
        Set<String> stringSet = config.getStringSet();
        // The tag must match an entry in the set exactly.
        if (stringSet.contains(tag)) {
            return create(context);
        }
        return new LogAsserter();
    }

    public static Asserter create(Context context) {
        Configuration conf = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
        // HashSet iteration order is unspecified, so the order in which the composite calls its
        // asserters is not fixed.
        final Set<Asserter> asserters = new HashSet<>();
        asserters.add(new LogAsserter());
        if (conf.isTrashEnabled()) {
            if (BuildVariantHelper.isCrashlyticsBuild()) {
                asserters.add(new CrashlyticsAsserter());
            }
        }
        if (conf.isReadOnlyEnabled()) {
            asserters.add(new AppCenterAsserter());
        }
        return new CompositeAsserter(asserters.toArray(new Asserter[asserters.size()]));
    }
}
