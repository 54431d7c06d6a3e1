package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.readmail.ReadActivityTest;
import standin.backend.MailBackendStandIn;

/**
 * The new-mail notification: a push delivered as Android delivers a Firebase message (to the
 * service the manifest gives the messaging action) is stored and notified, naming its letters;
 * a tap on the notification opens the letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class NewMailNotificationTest {

    private static final String FRIEND = "anna@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void firebasePushesOfTwoLettersPostANotificationNamingThem() throws Exception {
        Application app = MailScreens.signIn();

        deliverFirebasePush(app, "101", "Anna", "Lunch", 1700000000000L);
        deliverFirebasePush(app, "102", "Boris", "Tickets", 1700000060000L);

        Notification shown = awaitNotification(app, notification -> notification.number == 2);
        assertEquals("Boris", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("[Boris: Tickets, Anna: Lunch]",
                Arrays.toString(shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
    }

    @Test(timeout = 120_000)
    public void tapOnTheNotificationOpensTheLetter() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        // The mailbox as the user left it: the letter list's sync stored the Inbox.
        CommonDataManager dataManager = CommonDataManager.from(app);
        new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager).createSyncCommand(
                new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager, MailBoxFolder.FOLDER_ID_INBOX, 0, 60),
                RequestInitiator.STANDARD, true).execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "101", FRIEND, MailScreens.LOGIN,
                "Lunch", 1700000000L, "See you at noon", "<p>See you at noon</p>", true);
        deliverFirebasePush(app, "101", FRIEND, "Lunch", 1700000000000L);

        awaitNotification(app, notification -> true).contentIntent.send();

        View page = ReadActivityTest.page(app, shadowOf(app).getNextStartedActivity());
        assertTrue(ReadActivityTest.shows(page, "Lunch"));
        assertTrue(ReadActivityTest.shows(page, FRIEND));
    }

    /** A new-mail push as the server sends it through Firebase, delivered as Android does. */
    static void deliverFirebasePush(Application app, String messageId, String sender, String subject, long time)
            throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("google.message_id", UUID.randomUUID().toString())
                .putExtra("from", "1")
                .putExtra(NewMailPush.COL_NAME_PROFILE_ID, MailScreens.LOGIN)
                .putExtra(NewMailPush.COL_NAME_MESSAGE_ID, messageId)
                .putExtra(NewMailPush.COL_NAME_FOLDER_ID, "0")
                .putExtra(NewMailPush.COL_NAME_SENDER, sender)
                .putExtra(NewMailPush.COL_NAME_SUBJECT, subject)
                .putExtra(NewMailPush.COL_NAME_TIMESTAMP, String.valueOf(time));
        // Firebase's receiver of the message hands it to the messaging service the manifest names.
        Task<Integer> handed = new FcmBroadcastProcessor(app).process(message);
        for (long end = System.currentTimeMillis() + 30_000; !handed.isComplete() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Intent start = shadowOf(app).getNextStartedService();
        while (!"com.google.firebase.MESSAGING_EVENT".equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
                .create().startCommand(0, 1);
    }

    /** The account's new-mail notification once it is as wanted. */
    static Notification awaitNotification(Application app, Predicate<Notification> wanted) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Notification shown = shadowOf(manager).getNotification(MailScreens.LOGIN, NotificationUpdaterImpl.NEW_MAIL_NOTIFICATION_ID);
            if (shown != null && wanted.test(shown)) {
                return shown;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no such notification: " + shadowOf(manager).getAllNotifications());
    }
}
