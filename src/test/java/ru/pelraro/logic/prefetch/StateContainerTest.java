/*
 * Reads StateContainer.getMode for one mailbox, then switches that login's threads setting off
 * through ThreadsLocalStorageImpl and reads it again. The CommonDataManager comes from the test
 * application.
 */
package ru.pelraro.logic.prefetch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import ru.pelraro.util.push.PushUpdates;

/**
 * The prefetcher prefetches the folder as the list shows it: by threads while the account's
 * threads setting (the one SmartStatusRequest sends) is on, whatever the meta thread features.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class StateContainerTest {

    /**
     * Each test ends only once PushUpdates.awaitLaunched has returned; an interrupt while waiting
     * fails the test.
     */
    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
    }

    @Test
    public void modeFollowsTheThreadsSetting() {
        Application app = RuntimeEnvironment.getApplication();
        CommonDataManager dataManager = CommonDataManager.from(app);
        BaseMailboxContext mailbox = new BaseMailboxContext(new MailboxProfile("user@mail.example"));

        // With nothing stored for this login, the setting counts as on and the mode is THREAD.
        assertEquals(StateContainer.Mode.THREAD, StateContainer.getMode(dataManager, mailbox));
        // The login passed here is the one the MailboxProfile holds, which ties this setting to
        // the mailbox whose mode is read.
        new ThreadsLocalStorageImpl(app).setEnabled("user@mail.example", false);
        assertEquals(StateContainer.Mode.MAIL, StateContainer.getMode(dataManager, mailbox));
    }
}
