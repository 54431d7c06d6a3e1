/*
 * Registers in the Locator the network, a directory repository, and a beta keeper that reports a
 * non-beta build both on subscription and on query. It then asks the network configuration storage
 * to load all configurations and keeps only the OMICRON entries. The backend, reached through the
 * "config_content" override, serves a version and body. The test checks that one entry comes back
 * carrying that version and its dark theme flag.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.logic.betastate.BetaStateKeeper;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The configuration load of the network storage asks the backend stand-in (host override key
 * "config_content") and brings the configuration it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class RemoteConfigurationLoadTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();
    /**
     * Set in setUp and read by load for the storage factory.
     */
    private Context context;

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "config_content");

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Locator locator = BackendTestHost.registerNetwork(context);
        locator.register(DirectoryRepository.class, new DirectoryRepository(context));
        // Subscribers are called at once with false, so anything waiting on the beta state
        // proceeds as a non-beta build.
        locator.register(BetaStateKeeper.class, new BetaStateKeeper() {
            @Override public void subscribe(Function1<? super Boolean, Unit> action) { action.invoke(false); }
            @Override public boolean isBetaVersion(Context context) { return false; }
        });
    }

    private List<DTORawConfiguration> load(String knownVersion) throws Exception {
        // Asks only for OMICRON, with an outdating checker, an empty list, the package name and
        // the given known version; the last two arguments are null.
        LoadConfigurationCommandGroup.Params params = new LoadConfigurationCommandGroup.Params(
                Collections.singletonMap(ConfigurationType.OMICRON, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker()),
                Collections.emptyList(), "com.my.mail", knownVersion, null, null);
        // loadAll returns a command that is run on the shared executor selector and awaited with a
        // 20-second limit.
        Object result = new ConfigStorageFactoryImpl(context).createNetworkStorage(params).loadAll()
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        List<DTORawConfiguration> omicron = new ArrayList<>();
        // Any result other than LoadConfigurationResult leaves the list empty, which the size
        // check in the test then reports.
        if (result instanceof LoadConfigurationResult) {
            for (android.util.Pair<ConfigurationType, DTORawConfiguration> entry : ((LoadConfigurationResult) result).getConfigurations()) {
                if (entry.first == ConfigurationType.OMICRON) {
                    omicron.add(entry.second);
                }
            }
        }
        return omicron;
    }

    @Test
    public void loadBringsTheServedConfiguration() throws Exception {
        // The backend serves version "7" with dark theme enabled.
        backend.setConfiguration("7", "{\"dark_theme\": {\"dark_theme_enabled\": true}}");

        // No known version is passed to the load.
        List<DTORawConfiguration> loaded = load(null);
        assertEquals(1, loaded.size());
        // The version asserted is the one served above, so a locally stored configuration would
        // not satisfy it.
        assertEquals("7", loaded.get(0).getConfig().getConfigVersion());
        assertTrue(loaded.get(0).getConfig().getConfig().getDarkTheme().isDarkThemeEnabled());
    }
}
