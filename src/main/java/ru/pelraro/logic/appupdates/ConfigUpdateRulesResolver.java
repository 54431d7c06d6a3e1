/*
 * Supplies update rules by reading them from the current configuration on every call, so
 * configuration changes show up on the next search.
 */
package ru.pelraro.logic.appupdates;

import android.content.Context;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;

public class ConfigUpdateRulesResolver implements UpdateRulesResolver {

    private final Context context;

    public ConfigUpdateRulesResolver(Context context) {
        this.context = context;
    }

    @Override
    public List<AppUpdateRule> getRules() {
        return ConfigurationRepository.from(context).getConfiguration().getAppUpdateInfo().getRules();
    }
}
