/*
 * Registers a configuration-loaded listener that acts only when the rate-app flag in the loaded
 * configuration is true. In that case it reapplies resource overrides and then refreshes
 * translations. Resource reconfiguration clears the resource memory cache, applies drawable
 * entries, merges string entries, and finally enables or disables the cache according to the same
 * flag. The translation refresh uses a repository that combines local and remote storage, all
 * built on the application context.
 */
package ru.pelraro.setup;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.config.translations.LocalTranslationsStorage;
import ru.pelraro.config.translations.RemoteTranslationsStorage;
import ru.pelraro.config.translations.TranslationsRepository;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringsMerger;
import ru.pelraro.utils.Locator;

public class SetUpTranslations implements SetUp {

    static void configureResources(MailApplication application, Configuration configuration) {
        MailResources resources = application.getResources();
        // Clearing first drops cached values from the previous configuration before the new
        // entries are applied.
        resources.clearMemcache();
        resources.updateDrawables(configuration.getDrawableResEntries());
        StringsMerger stringsMerger = new StringsMerger(resources, true);
        stringsMerger.merge(configuration.getStringResEntries());
        // When called from setUp below, the flag is already true, so the cache ends up enabled.
        if (configuration.isRateAppEnabled()) {
            resources.enableMemcache();
        } else {
            resources.disableMemcache();
        }
    }

    @Override
    public void setUp(@NotNull final MailApplication application) {
        Locator.from(application).locate(InitConfigurationRepoManager.class).addListener(new InitConfigurationRepoManager.LoadActualConfigurationListener() {
            @Override
            public void onActualConfigurationLoaded() {
                ConfigurationRepository repository = ConfigurationRepository.from(application);
                // If the flag is false, nothing happens, and resources and translations keep their
                // prior state.
                if (repository.getConfiguration().isRateAppEnabled()) {
                    configureResources(application, repository.getConfiguration());
                    // A new repository is built on each notification and is not kept afterward.
                    new TranslationsRepository(application.getApplicationContext(),
                            new LocalTranslationsStorage(application.getApplicationContext()),
                            new RemoteTranslationsStorage(application.getApplicationContext())
                    ).refresh();
                }
            }
        });
    }
}
