/*
 * Builds AppUpdateRuleSearcherImpl over a lambda that supplies the rules in order and checks which
 * rule findRule returns for a version and an install time in milliseconds.
 */
package ru.pelraro.logic.appupdates;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The searcher picks the first rule whose version range or install age (in days) holds the install.
 */
public class AppUpdateRuleSearcherImplTest {

    private final AppUpdateRule byVersion =
            new AppUpdateRule("old_versions", AppUpdateRuleType.VERSION, 100, 200, AppUpdateFlowType.IMMEDIATE, 3, 1);
    private final AppUpdateRule byAge =
            new AppUpdateRule("week_to_month", AppUpdateRuleType.DATE, 7, 30, AppUpdateFlowType.FLEXIBLE_BG, 3, 1);
    private final AppUpdateRuleSearcher searcher =
            new AppUpdateRuleSearcherImpl(() -> Arrays.asList(byVersion, byAge));

    @Test
    public void findsTheFirstMatchingRule() {
        long now = System.currentTimeMillis();
        long tenDaysAgo = now - TimeUnit.DAYS.toMillis(10);

        // Version 150 lies in 100 to 200, so the version rule wins even though the install age of
        // 10 days also fits 7 to 30.
        assertSame(byVersion, searcher.findRule(150, tenDaysAgo));
        assertSame(byAge, searcher.findRule(250, tenDaysAgo));
        // Installed now means 0 days, below 7, and 250 is above 200, so neither rule matches.
        assertNull(searcher.findRule(250, now));
    }

    @Test
    public void aRuleOfUnknownTypeIsPassedOver() {
        // The null rule type is skipped even though 150 lies in 0 to 1000, so the next rule in
        // order is returned.
        AppUpdateRule unknown = new AppUpdateRule("new_kind", null, 0, 1000, AppUpdateFlowType.IMMEDIATE, 3, 1);

        assertSame(byVersion, new AppUpdateRuleSearcherImpl(() -> Arrays.asList(unknown, byVersion))
                .findRule(150, System.currentTimeMillis()));
    }
}
