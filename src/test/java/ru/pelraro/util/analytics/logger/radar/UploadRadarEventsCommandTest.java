package ru.pelraro.util.analytics.logger.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The radar upload reaches the backend stand-in through the "radar" host override and leaves each
 * batch there under its account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class UploadRadarEventsCommandTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend.start();
        context = RuntimeEnvironment.getApplication();
        Locator locator = BackendTestHost.registerNetwork(context);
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
}
