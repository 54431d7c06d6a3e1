package ru.pelraro.ui;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.BackendTestHost;
import ru.pelraro.util.push.PushUpdates;

/**
 * The mailbox right after a sign-in, before the account's folders are stored: the letter list's
 * first loads find no Inbox and report it (the folder's error message); the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class SlideStackActivityTest {

    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
    }

    @Test
    public void staysOpenWhileTheFoldersAreNotYetLoaded() {
        Application app = MailScreens.signIn();
        Intent main = new Intent(app, SlideStackActivity.class).putExtra("first_login", true);
        Activity screen = Robolectric.buildActivity(SlideStackActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
    }
}
