package ru.pelraro.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.AssetsUtils;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The configuration the app keeps from the server is read back from its file, with the Omicron version,
 * condition hash and segment that the next request sends, and at the next start it wins over the etalon
 * configuration shipped in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class SavedConfigurationTest {

    /** The served configuration: the etalon one's settings. */
    private static String served;

    private static MailBackendStandIn backend;

    /** The app's start while the server serves a configuration, version 42 in the segment "beta". */
    public static class App extends BackendTestHost.App {
        @Override
        protected void setUpApplication() {
            BackendTestHost.startFirebase(this);
            backend = new MailBackendStandIn();
            try {
                served = new JSONObject(AssetsUtils.readAssetFile(this, ConfigStorageFactoryImpl.ETALON_ASSET)).getJSONObject("config").toString();
                backend.start();
                backend.setConfiguration("42", "beta", served);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            BackendTestHost.pointAt(this, backend.getHost(), "config_content");
            super.setUpApplication();
        }
    }

    @After
    public void stopBackend() throws InterruptedException {
        PushUpdates.awaitLaunched();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    @Config(application = App.class)
    public void savedConfigurationIsReadBackByType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendTestHost.await("the configuration kept", () -> ConfigurationRepositoryImpl.getLastConfigurationRequestTime(context) > 0);

        LoadConfigurationResult result = (LoadConfigurationResult) new ReadConfigurationFromDiskCommandGroup(context,
                Arrays.asList(ConfigurationType.OMICRON, ConfigurationType.SETTINGS))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        DTOConfigurationImpl dto = ConfigurationRepositoryImpl.mergeConfigurations(result.getConfigurations(), null);

        // Only the kept type comes back; the settings file was never written.
        assertEquals(1, result.getConfigurations().size());
        assertEquals(ConfigurationType.OMICRON, result.getConfigurations().get(0).first);
        assertEquals("beta", dto.getSegment());
        assertEquals("42", dto.getConfigVersion());
        assertEquals(Integer.toHexString(new JSONObject(served).toString().hashCode()), dto.getCondS());
    }

    @Test
    @Config(application = App.class)
    public void savedConfigurationWinsOverTheEtalonOneAtStart() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        BackendTestHost.await("the configuration kept", () -> ConfigurationRepositoryImpl.getLastConfigurationRequestTime(app) > 0);
        // The next start, the server out of reach.
        backend.stop();
        app.restart();

        Configuration configuration = ConfigurationRepository.from(app).getConfiguration();

        assertEquals("beta", configuration.getSegment());
        assertEquals(Configuration.AdsManagement.CAN_DISABLE, configuration.getAdsManagement());
    }

    /**
     * Without a saved or remote configuration every settings sync still has an interval:
     * AppSettingsSync divides its run count by them when a mail screen opens with an account.
     */
    @Test
    public void etalonConfigurationRunsEverySettingsSyncOnEachStart() {
        Context context = RuntimeEnvironment.getApplication();
        Locator.from(context).register(DirectoryRepository.class, new DirectoryRepository(context));
        Locator.from(context).register(RequestArbiter.class, new RequestArbiter());

        Configuration.AppSettingsSyncIntervals intervals = new ConfigurationRepositoryImpl(context,
                new ConfigStorageFactoryImpl(context)).getConfiguration().getAppSettingsSyncIntervals();

        assertEquals(new Configuration.AppSettingsSyncIntervals(1, 1, 1, 1, 1, 1, 1), intervals);
    }
}
