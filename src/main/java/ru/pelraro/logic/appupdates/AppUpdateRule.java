package ru.pelraro.logic.appupdates;

import androidx.annotation.Nullable;

/**
 * One rule of the remote update configuration: which installs it picks (a version code range, or
 * an install age range in days, after its type), how the update is offered, and how often the
 * update dialog may be shown.
 */
public class AppUpdateRule {

    private final String name;

    @Nullable
    private final AppUpdateRuleType type;

    private final long min;

    private final long max;

    private final AppUpdateFlowType flowType;

    private final int maxShowCount;

    private final int showIntervalDays;

    public AppUpdateRule(String name, @Nullable AppUpdateRuleType type, long min, long max,
                         AppUpdateFlowType flowType, int maxShowCount, int showIntervalDays) {
        this.name = name;
        this.type = type;
        this.min = min;
        this.max = max;
        this.flowType = flowType;
        this.maxShowCount = maxShowCount;
        this.showIntervalDays = showIntervalDays;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public AppUpdateRuleType getType() {
        return type;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public AppUpdateFlowType getFlowType() {
        return flowType;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public int getShowIntervalDays() {
        return showIntervalDays;
    }
}
