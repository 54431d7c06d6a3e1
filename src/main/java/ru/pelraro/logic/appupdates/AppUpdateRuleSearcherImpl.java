/*
 * Picks the update rule for this install by scanning the resolver's rules in list order. It
 * returns the first rule whose type and range match the version code or install time, and null
 * when none does.
 */
package ru.pelraro.logic.appupdates;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public class AppUpdateRuleSearcherImpl implements AppUpdateRuleSearcher {

    private final UpdateRulesResolver rulesResolver;

    public AppUpdateRuleSearcherImpl(UpdateRulesResolver rulesResolver) {
        this.rulesResolver = rulesResolver;
    }

    /**
     * A rule with no type never matches. VERSION bounds are inclusive: min 100 and max 200 match
     * codes 100 through 200.
     */
    private boolean isRuleMatched(AppUpdateRule updateRule, int versionCode, long installTimestamp) {
        if (updateRule.getType() == null) {
            return false;
        }
        switch (updateRule.getType()) {
            case VERSION:
                return versionCode >= updateRule.getMin() && versionCode <= updateRule.getMax();
            case DATE:
                // min and max are ages in days, counted back from now
                long nowTimestamp = System.currentTimeMillis();
                long minTimestamp = nowTimestamp - TimeUnit.DAYS.toMillis(updateRule.getMin());
                long maxTimestamp = nowTimestamp - TimeUnit.DAYS.toMillis(updateRule.getMax());
                // Example: min 0 and max 30 give a window from 30 days ago up to now, with both
                // ends inclusive.
                return installTimestamp >= maxTimestamp && installTimestamp <= minTimestamp;
        }
        return false;
    }

    @Nullable
    @Override
    public AppUpdateRule findRule(int versionCode, long installTimestamp) {
        for (AppUpdateRule updateRule : rulesResolver.getRules()) {
            if (isRuleMatched(updateRule, versionCode, installTimestamp)) {
                return updateRule;
            }
        }
        return null;
    }
}
