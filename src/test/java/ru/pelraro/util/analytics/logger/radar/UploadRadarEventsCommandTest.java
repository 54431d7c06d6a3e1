package ru.pelraro.util.analytics.logger.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.OkHttpService;
import ru.pelraro.serverapi.AccountManagerSettings;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The radar upload reaches the backend stand-in through the "radar" host override and leaves each
 * batch there under its account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UploadRadarEventsCommandTest.HostApp.class)
public class UploadRadarEventsCommandTest {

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
        Locator locator = Locator.from(context);
        OkHttpClient client = new OkHttpClient();
        locator.register(NetworkServiceFactory.class, () -> new OkHttpService(client));
        locator.register(RequestDurationAnalytics.class, (durationMs, requestName) -> { });
        locator.register(PlatformInfo.class, new TestPlatformInfo());
        locator.register(AccountManagerSettings.class, () -> "com.my.mail");
        locator.register(DirectoryRepository.class, new DirectoryRepository(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ru.pelraro.preference_scheme_radar", "http")
                .putString("ru.pelraro.preference_host_radar", backend.getHost())
                .apply();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private CommandStatus<?> upload(String email, String batch) throws Exception {
        return new UploadRadarEventsCommand(context, new UploadRadarEventsCommand.Params(email, batch))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
    }

    @Test
    public void batchesReachTheBackendPerAccount() throws Exception {
        assertTrue(NetworkCommand.statusOK(upload("user@mail.example", "[{\"name\":\"open\"}]")));
        assertTrue(NetworkCommand.statusOK(upload("user@mail.example", "[{\"name\":\"read\"}]")));

        assertEquals(Arrays.asList("[{\"name\":\"open\"}]", "[{\"name\":\"read\"}]"),
                backend.getRadarBatches("user@mail.example"));
        assertTrue(backend.getRadarBatches("other@mail.example").isEmpty());
    }

    @Test
    public void storedEventsAreUploadedOncePerAccount() throws Exception {
        RadarEventStore store = RadarEventStoreImpl.getInstance(context);
        store.createSaveCommand(Arrays.asList(
                new RadarEvent("open", "user@mail.example", Collections.singletonMap("folder", "inbox")),
                new RadarEvent("read", "other@mail.example", Collections.emptyMap())))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        CommandStatus<?> status = (CommandStatus<?>) new UploadRadarEventsCmd(context, store)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        assertTrue(status instanceof CommandStatus.OK);
        assertEquals(Collections.singletonList("[{\"t\":\"open\",\"v\":\"1\",\"dwh\":\"{\\\"folder\\\":\\\"inbox\\\"}\"}]"),
                backend.getRadarBatches("user@mail.example"));
        assertEquals(1, backend.getRadarBatches("other@mail.example").size());

        new UploadRadarEventsCmd(context, store).execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);
        assertEquals(1, backend.getRadarBatches("other@mail.example").size());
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
