package ru.pelraro.setup;

import android.os.SystemClock;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigStorageFactoryImpl;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.utils.Locator;

/**
 * The configuration: the repository (saved or etalon configuration, loaded at once) registered as
 * the configuration and as the loader of the actual one, and the manager that starts that load (a
 * later step, once the network is set up) and tells its listeners when it is done. The time the
 * repository took goes to the analytics.
 */
class SetUpConfigurationRepository implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        long start = SystemClock.elapsedRealtime();
        ConfigurationRepositoryImpl repository = new ConfigurationRepositoryImpl(app, new ConfigStorageFactoryImpl(app));
        Locator locator = Locator.from(app);
        locator.register(ConfigurationRepository.class, repository);
        locator.register(ActualConfigurationLoader.class, repository);
        MailAppDependencies.analytics(app)
                .setUpConfigurationRepositoryTime(String.valueOf(SystemClock.elapsedRealtime() - start));
        InitConfigurationRepoManager manager = new InitConfigurationRepoManager(app);
        locator.register(InitConfigurationRepoManager.class, manager);
    }
}
