package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.util.push.PushUpdates;

/**
 * After each sync, the letters' sync asks for the accounts whose push settings the server does
 * not have yet (SyncMailItemsCommand sends them when there are any): a signed-in account of the
 * app's own transport is one of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class SelectAccountWithSyncedStatusTest {

    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
    }

    @Test
    public void listsTheSignedInAccountWhosePushSettingsAreNotSent() throws Exception {
        Application app = MailScreens.signIn();
        new UpdateSessionWithProfileCmd(app, CommonDataManager.from(app).createProfileFromLogin(MailScreens.LOGIN))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        AsyncDbHandler.CommonResponse<MailboxProfile, String> notSent = new SelectAccountWithSyncedStatus(app, false)
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        assertEquals(1, notSent.getList().size());
        assertEquals(MailScreens.LOGIN, notSent.getList().get(0).getLogin());
    }
}
