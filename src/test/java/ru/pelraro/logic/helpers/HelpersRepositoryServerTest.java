/*
 * Signs a login in to the backend, sends a helper change for id 5 through HelpersRepositoryImpl,
 * then loads the helpers and checks that the listener for id 5 gets the server's copy. The update
 * reports later through an UpdateOperationListener. A CountDownLatch waits for either callback,
 * and a flag tells success from failure. The load is awaited with BackendTestHost.await polling
 * the loaded list. The expected values follow from the single transaction sent.
 */
package ru.pelraro.logic.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import standin.backend.MailBackendStandIn;

/**
 * The helpers job under the application's own set-up (BackendTestHost.App): a change of a
 * helper goes to the server, and a later load brings the server's helpers back to the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class HelpersRepositoryServerTest {

    private static final String LOGIN = "user@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @Before
    public void setUp() throws Exception {
        // Glide is held statically for the whole process, so the instance left by an earlier test
        // is dropped before this one signs in.
        Glide.tearDown();
        backend.addAccount(LOGIN, "secret");
        // The sign-in comes before the repository is created, so its requests carry a session for
        // LOGIN.
        BackendTestHost.signIn(RuntimeEnvironment.getApplication(), LOGIN, backend.openSession(LOGIN));
    }

    @Test
    public void changedHelperIsKeptByTheServerAndComesBackWithTheLoad() throws Exception {
        HelpersRepository repository = HelpersRepositoryImpl.from(RuntimeEnvironment.getApplication());
        MailboxContext mailbox = new BaseMailboxContext(new MailboxProfile(LOGIN));

        CountDownLatch sent = new CountDownLatch(1);
        boolean[] succeeded = new boolean[1];
        // Sends a transaction for id 5 with state true and the show flag set. Each callback counts
        // the latch down once, so the latch opens on success and failure alike, and succeeded
        // tells the two apart.
        repository.updateHelperWithListener(mailbox, new HelperUpdateTransaction(5, true, true, false, false),
                new HelpersRepository.UpdateOperationListener() {
                    @Override
                    public void onUpdateSucceeded() {
                        succeeded[0] = true;
                        sent.countDown();
                    }

                    @Override
                    public void onUpdateFailed() {
                        sent.countDown();
                    }
                });
        // The 20-second bound makes a lost callback fail the test here instead of blocking it.
        assertTrue(sent.await(20, TimeUnit.SECONDS));
        assertTrue(succeeded[0]);

        List<Helper> loaded = new ArrayList<>();
        // The listener is registered for id 5, so that helper reaches it through onHelperLoaded.
        // onHelperUpdated is left empty because only the load path is checked.
        repository.addHelperUpdateListener(5, new HelpersRepository.HelperUpdateListener() {
            @Override
            public void onHelperLoaded(MailboxContext appContext, Helper helper) {
                loaded.add(helper);
            }

            @Override
            public void onHelperUpdated(MailboxContext appContext, Helper helper) {
            }
        });
        repository.loadHelpers(mailbox);
        BackendTestHost.await("the loaded helper", () -> !loaded.isEmpty());

        // Exactly one loaded helper, with state true, one show and no close, as the single
        // transaction set them.
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0).getState());
        assertEquals(1, loaded.get(0).getShowCount());
        assertEquals(0, loaded.get(0).getCloseCount());
    }
}
