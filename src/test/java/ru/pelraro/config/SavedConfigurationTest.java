package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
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
import ru.pelraro.utils.AssetsUtils;
import ru.pelraro.utils.Locator;

/**
 * The configuration saved on the device is read back from its file, with the Omicron version,
 * condition hash and segment that the next request sends, and at start it wins over the etalon
 * configuration shipped in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class SavedConfigurationTest {

    @Test
    public void savedConfigurationIsReadBackByType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locator.from(context).register(DirectoryRepository.class, new DirectoryRepository(context));
        File file = new File(DirectoryRepository.from(context).getConfigurationPath(ConfigurationType.OMICRON.getFileName()));
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        Files.write(file.toPath(), ("{\"segment\": \"beta\", \"config_v\": \"42\", \"cond_s\": \"h1\", \"config\": {}}").getBytes(StandardCharsets.UTF_8));

        LoadConfigurationResult result = (LoadConfigurationResult) new ReadConfigurationFromDiskCommandGroup(context,
                Arrays.asList(ConfigurationType.OMICRON, ConfigurationType.SETTINGS))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        DTOConfigurationImpl dto = ConfigurationRepositoryImpl.mergeConfigurations(result.getConfigurations(), null);

        // Only the saved type comes back; the settings file was never written.
        assertEquals(1, result.getConfigurations().size());
        assertEquals(ConfigurationType.OMICRON, result.getConfigurations().get(0).first);
        assertEquals("beta", dto.getSegment());
        assertEquals("42", dto.getConfigVersion());
        assertEquals("h1", dto.getCondS());
    }

    @Test
    public void savedConfigurationWinsOverTheEtalonOneAtStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locator.from(context).register(DirectoryRepository.class, new DirectoryRepository(context));
        Locator.from(context).register(RequestArbiter.class, new RequestArbiter());
        JSONObject saved = new JSONObject(AssetsUtils.readAssetFile(context, ConfigStorageFactoryImpl.ETALON_ASSET))
                .put("segment", "saved");
        File file = new File(DirectoryRepository.from(context).getConfigurationPath(ConfigurationType.OMICRON.getFileName()));
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        Files.write(file.toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));

        Configuration configuration = new ConfigurationRepositoryImpl(context, new ConfigStorageFactoryImpl(context))
                .getConfiguration();

        assertEquals("saved", configuration.getSegment());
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
