/*
 * Robolectric test that registers a RequestArbiter and a proxy Navigator in the application's
 * Locator, fills the new_mail_push table of a test database with raw SQL, and then drives
 * NotificationUpdaterImpl and BaseNotificationCleaner against the shadowed NotificationManager.
 * The cleaner is handed the same updater and account, so both work on the same stored pushes and
 * the same shown notification. Notifications are looked up by the account address as tag and
 * NEW_MAIL_NOTIFICATION_ID as id.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.TestMailDatabase;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

/**
 * The new-mail notification of an account shows its newest stored push and the number of them,
 * and goes once the cleaner removed the account's pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.LocatorApp.class)
public class NotificationUpdaterImplTest {

    @Test
    public void notificationFollowsTheStoredPushes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Locator.from(app).register(RequestArbiter.class, new RequestArbiter());
        // The tap's intents, by action alone.
        Locator.from(app).register(Navigator.class, (Navigator) Proxy.newProxyInstance(Navigator.class.getClassLoader(),
                new Class<?>[] {Navigator.class}, (proxy, method, args) -> new Intent(app.getString((Integer) args[0]))));
        // install creates the table for NewMailPush and dao gives ORMLite access to it; rows are
        // then inserted with raw SQL rather than through entity objects.
        Dao<NewMailPush, Integer> pushes = TestMailDatabase.dao(TestMailDatabase.install(NewMailPush.class), NewMailPush.class);
        String insert = "INSERT INTO new_mail_push (profile_id, message_id, sender, subject, timestamp) VALUES (?, ?, ?, ?, ?)";
        // Two pushes for the tested account at timestamps 100 and 200, so Bob's at 200 is the
        // newest and the count is 2; the third row belongs to another account and is not counted.
        pushes.executeRaw(insert, "box@mail.example", "1", "Ann", "Older", "100");
        pushes.executeRaw(insert, "box@mail.example", "2", "Bob", "Newer", "200");
        pushes.executeRaw(insert, "other@mail.example", "3", "Eve", "Elsewhere", "300");
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationUpdaterImpl updater = new NotificationUpdaterImpl(app);

        updater.updateNotifications("box@mail.example");
        // The tag is the account address, so each account keeps its own new-mail notification
        // under the shared id.
        Notification shown = manager.getNotification("box@mail.example", NotificationUpdaterImpl.NEW_MAIL_NOTIFICATION_ID);
        assertEquals("Bob", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(2, shown.number);

        new BaseNotificationCleaner(app, updater, "box@mail.example").clean();
        assertNull(manager.getNotification("box@mail.example", NotificationUpdaterImpl.NEW_MAIL_NOTIFICATION_ID));
        assertEquals(1, pushes.countOf());
    }
}
