package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.util.Arrays;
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
import ru.pelraro.ui.MailScreens;
import standin.backend.MailBackendStandIn;

/**
 * The new-mail notification: a push delivered as Android delivers a Firebase message (to the
 * service the manifest gives the messaging action) is stored and notified, naming its letters.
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

    /** A new-mail push as the server sends it through Firebase, delivered as Android does. */
    static void deliverFirebasePush(Application app, String messageId, String sender, String subject, long time)
            throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("google.message_id", "push-" + messageId)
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
