package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.FirebaseOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.logic.betastate.BetaStateKeeper;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The configuration load of the network storage asks the backend stand-in (host override key
 * "config_content") and brings the configuration it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RemoteConfigurationLoadTest.HostApp.class)
public class RemoteConfigurationLoadTest {

    public static class HostApp extends Application implements Locator.Host {
        private final Locator locator = new Locator();

        @Override
        public Locator getLocator() {
            return locator;
        }
    }

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend.start();
        context = RuntimeEnvironment.getApplication();
        // The app's host providers add the Firebase instance id. The app gets Firebase's components
        // from its merged manifest and starts it there; the test lists them and uses placeholder options.
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = context.getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = new Bundle();
        for (String registrar : new String[] {"com.google.firebase.iid.Registrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateService(discovery);
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:0").setProjectId("mail-example")
                .setApiKey("A-placeholder-key-for-tests-00000000000").build());
        Locator locator = Locator.from(context);
        OkHttpClient client = new OkHttpClient();
        locator.register(NetworkServiceFactory.class, () -> new OkHttpService(client));
        locator.register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });
        locator.register(PlatformInfo.class, new TestPlatformInfo());
        locator.register(AccountManagerSettings.class, () -> "com.my.mail");
        locator.register(DirectoryRepository.class, new DirectoryRepository(context));
        locator.register(BetaStateKeeper.class, new BetaStateKeeper() {
            @Override public void subscribe(Function1<? super Boolean, Unit> action) { action.invoke(false); }
            @Override public boolean isBetaVersion(Context context) { return false; }
        });
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ru.pelraro.preference_scheme_config_content", "http")
                .putString("ru.pelraro.preference_host_config_content", backend.getHost())
                .apply();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private List<DTORawConfiguration> load(String knownVersion) throws Exception {
        LoadConfigurationCommandGroup.Params params = new LoadConfigurationCommandGroup.Params(
                Collections.singletonMap(ConfigurationType.OMICRON, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker()),
                Collections.emptyList(), "com.my.mail", knownVersion, null, null);
        Object result = new ConfigStorageFactoryImpl(context).createNetworkStorage(params).loadAll()
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        List<DTORawConfiguration> omicron = new ArrayList<>();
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
        backend.setConfiguration("7", "{\"dark_theme\": {\"dark_theme_enabled\": true}}");

        List<DTORawConfiguration> loaded = load(null);
        assertEquals(1, loaded.size());
        assertEquals("7", loaded.get(0).getConfig().getConfigVersion());
        assertTrue(loaded.get(0).getConfig().getConfig().getDarkTheme().isDarkThemeEnabled());
    }

    private static class TestPlatformInfo implements PlatformInfo {
        @Override public String getPlatformName() { return "android"; }
        @Override public String getAppId() { return "test"; }
        @Override public boolean isDebugBuild() { return true; }
        @Override public String getVersionName() { return "1"; }
        @Override public int getVersionCode() { return 1; }
        @Override public void addPlatformParams(Uri.Builder builder) { }
        @Override public String getUserAgent() { return "test-agent"; }
        @Override public Pattern getUrlPattern() { return Pattern.compile(".*"); }
        @Override public String getPackageName() { return "com.my.mail"; }
        @Override public Collection<String> getAllowedSchemes() { return new ArrayList<>(); }
    }
}
