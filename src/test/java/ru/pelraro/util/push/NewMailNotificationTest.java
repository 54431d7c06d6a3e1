package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy;
import ru.pelraro.logic.sync.MailSyncService;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.readmail.ReadActivityTest;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The new-mail notification: a push delivered as Android delivers a Firebase message (to the
 * service the manifest gives the messaging action) is stored and notified, naming its letters;
 * a tap on the notification opens the letter, or the folder of several. The local pushes' poll, as Android's sync manager
 * runs it, notifies the new unread letters it stores. Reading the letter clears its notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class NewMailNotificationTest {

    private static final String FRIEND = "anna@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content");

    /**
     * The notification requests that the test's screens queued run on the handler's one thread,
     * which outlives the test: a request left running would reach the next test's database.
     */
    @After
    public void awaitNotificationRequestsAndDropGlide() throws Exception {
        ExecutorService requests = ReflectionHelpers.getField(NotificationHandler.from(RuntimeEnvironment.getApplication()), "executor");
        requests.submit(() -> { }).get(30, TimeUnit.SECONDS);
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void firebasePushesOfTwoLettersPostANotificationNamingThem() throws Exception {
        Application app = MailScreens.signIn();

        deliverFirebasePush(app, "101", "Anna", "Lunch", 1700000000000L);
        // Android hands the second push to the running service after the first (each test start is a new service).
        awaitNotification(app, notification -> true);
        deliverFirebasePush(app, "102", "Boris", "Tickets", 1700000060000L);

        Notification shown = awaitNotification(app, notification -> notification.number == 2);
        assertEquals("Boris", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("[Boris: Tickets, Anna: Lunch]",
                Arrays.toString(shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
    }

    @Test(timeout = 120_000)
    public void tapOnTheNotificationOpensTheLetter() throws Exception {
        Application app = pushOfAStoredLetter();

        awaitNotification(app, notification -> true).contentIntent.send();

        View page = ReadActivityTest.page(app, shadowOf(app).getNextStartedActivity());
        assertTrue(ReadActivityTest.shows(page, "Lunch"));
        assertTrue(ReadActivityTest.shows(page, FRIEND));
    }

    @Test(timeout = 120_000)
    public void readingTheLetterClearsItsNotification() throws Exception {
        Application app = pushOfAStoredLetter();
        awaitNotification(app, notification -> true);

        // The letter opened as the letter list opens it.
        MailMessage letter = new MailMessage();
        letter.setId("101");
        letter.setAccountName(MailScreens.LOGIN);
        letter.setFolderId(MailBoxFolder.FOLDER_ID_INBOX);
        letter.setSubject("Lunch");
        letter.setFrom(FRIEND);
        letter.setDate(new Date(1700000000000L));
        ReadActivityTest.page(app, HeaderInfoBuilder.fromMessage(letter).getViewActivityIntent(app));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BackendTestHost.await("the notification cleared", () -> shadowOf(manager).size() == 0);
    }

    @Test(timeout = 120_000)
    public void tapOnANotificationOfTwoLettersOpensTheirFolder() throws Exception {
        Application app = storedMailbox();
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "100", FRIEND, MailScreens.LOGIN, "Old", 1600000000L, "", "", false);
        backend.putLetter(MailScreens.LOGIN, 5L, "101", FRIEND, MailScreens.LOGIN, "Lunch", 1700000000L, "", "", true);
        backend.putLetter(MailScreens.LOGIN, 5L, "102", FRIEND, MailScreens.LOGIN, "Tickets", 1700000060L, "", "", true);
        deliverFirebasePush(app, "5", "101", "Anna", "Lunch", 1700000000000L);
        awaitNotification(app, notification -> true);
        deliverFirebasePush(app, "5", "102", "Boris", "Tickets", 1700000060000L);

        awaitNotification(app, notification -> notification.number == 2).contentIntent.send();

        // Android resolves the tap's action to the activity the manifest declares for it.
        Intent tap = shadowOf(app).getNextStartedActivity();
        View screen = Robolectric.buildActivity(Class.forName(app.getPackageManager().resolveActivity(tap, 0).activityInfo.name)
                .asSubclass(Activity.class), tap).setup().get().getWindow().getDecorView();
        BackendTestHost.await("the Work folder's letters", () -> ReadActivityTest.shows(screen, "Tickets") && ReadActivityTest.shows(screen, "Lunch"));
        assertTrue(ReadActivityTest.shows(screen, "Work"));
        assertFalse(ReadActivityTest.shows(screen, "Old"));
    }

    /** The mailbox as the user left it: the folders and the Inbox stored by the letter list's sync. */
    private Application storedMailbox() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.addFolder(MailScreens.LOGIN, 5L, "Work", "user", -1L);
        CommonDataManager dataManager = CommonDataManager.from(app);
        new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager).createSyncCommand(
                new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager, MailBoxFolder.FOLDER_ID_INBOX, 0, 60),
                RequestInitiator.STANDARD, true).execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
        return app;
    }

    /** A new letter at the server, in the Inbox the mailbox has stored, and its push delivered. */
    private Application pushOfAStoredLetter() throws Exception {
        Application app = storedMailbox();
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "101", FRIEND, MailScreens.LOGIN,
                "Lunch", 1700000000L, "See you at noon", "<p>See you at noon</p>", true);
        deliverFirebasePush(app, "101", FRIEND, "Lunch", 1700000000000L);
        return app;
    }

    @Test(timeout = 120_000)
    public void localPushesPollWithTwoNewLettersPostsTheirNotification() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "201", FRIEND, MailScreens.LOGIN,
                "Plans", 1700000000L, "first", "", true);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "202", "boris@mail.example", MailScreens.LOGIN,
                "Tickets", 1700000060L, "second", "", true);
        // The server's configuration turns the local pushes on; the start's load brings it.
        backend.setConfiguration("1", "{\"local_push_polling_period\": 900}");
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());

        runLocalPushesSync(app);

        Notification shown = awaitNotification(app, notification -> notification.number == 2);
        String lines = Arrays.toString(shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertTrue(lines, lines.contains("Tickets") && lines.contains("Plans"));
    }

    /**
     * The local pushes' periodic sync as Android's sync manager, a system process, runs it: through
     * the sync adapter of the service that the manifest declares for the authority, until the
     * adapter reports it finished.
     */
    static void runLocalPushesSync(Application app) throws Exception {
        String authority = "com.my.mail.local_pushes";
        for (ResolveInfo declared : app.getPackageManager().queryIntentServices(
                new Intent("android.content.SyncAdapter"), PackageManager.GET_META_DATA)) {
            XmlResourceParser adapter = app.getResources().getXml(declared.serviceInfo.metaData.getInt("android.content.SyncAdapter"));
            while (!"sync-adapter".equals(adapter.getName())) {
                adapter.next();
            }
            if (authority.equals(adapter.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority"))) {
                Intent bind = new Intent("android.content.SyncAdapter").setClassName(app, declared.serviceInfo.name);
                // One sync adapter per process, made by the first service created: this test's
                // application is a new process.
                ReflectionHelpers.setStaticField(MailSyncService.class, "syncAdapter", null);
                Service service = Robolectric.buildService(
                        Class.forName(declared.serviceInfo.name).asSubclass(Service.class), bind).create().get();
                CountDownLatch finished = new CountDownLatch(1);
                ISyncContext syncManager = new ISyncContext.Stub() {
                    @Override
                    public void sendHeartbeat() {
                    }

                    @Override
                    public void onFinished(SyncResult result) {
                        finished.countDown();
                    }
                };
                ShadowBinder.setCallingUid(Process.SYSTEM_UID);
                try {
                    ISyncAdapter.Stub.asInterface(service.onBind(bind)).startSync(syncManager, authority,
                            new Account(MailScreens.LOGIN, "com.my.mail"), new Bundle());
                } finally {
                    ShadowBinder.reset();
                }
                for (long end = System.currentTimeMillis() + 60_000; finished.getCount() > 0 && System.currentTimeMillis() < end; ) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(100);
                }
                return;
            }
        }
        throw new AssertionError("no sync adapter for " + authority);
    }

    /** A new-mail push as the server sends it through Firebase, delivered as Android does. */
    static void deliverFirebasePush(Application app, String messageId, String sender, String subject, long time)
            throws Exception {
        deliverFirebasePush(app, "0", messageId, sender, subject, time);
    }

    static void deliverFirebasePush(Application app, String folderId, String messageId, String sender, String subject,
            long time) throws Exception {
        deliverFirebasePushes(app, Map.of(NewMailPush.COL_NAME_PROFILE_ID, MailScreens.LOGIN,
                NewMailPush.COL_NAME_MESSAGE_ID, messageId, NewMailPush.COL_NAME_FOLDER_ID, folderId,
                NewMailPush.COL_NAME_SENDER, sender, NewMailPush.COL_NAME_SUBJECT, subject,
                NewMailPush.COL_NAME_TIMESTAMP, String.valueOf(time)));
    }

    /** Pushes as the server sends them through Firebase, delivered as Android does: in turn, to one running service. */
    @SafeVarargs
    static void deliverFirebasePushes(Application app, Map<String, String>... pushes) throws Exception {
        ServiceController<? extends Service> service = null;
        for (int i = 0; i < pushes.length; i++) {
            Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                    .putExtra("google.message_id", UUID.randomUUID().toString())
                    .putExtra("from", "1");
            pushes[i].forEach(message::putExtra);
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
            service = service == null ? Robolectric.buildService(Class.forName(start.getComponent().getClassName())
                    .asSubclass(Service.class), start).create() : service.withIntent(start);
            service.startCommand(0, i + 1);
        }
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
