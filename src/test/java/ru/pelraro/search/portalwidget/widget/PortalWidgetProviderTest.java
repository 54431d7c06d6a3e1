/*
 * Drives the widget provider under Robolectric. One test signs in and expects the account row to
 * show the login. The other test also seeds the backend inbox with three letters, runs
 * MailSyncAdapter by hand and expects an unread count. Both tests place the widget with
 * placeWidget and hand shows, as the condition with a label, to BackendTestHost.await. shows reads
 * the views that ShadowAppWidgetManager holds for widget id 7. MailScreens.tearDown runs after
 * each test.
 */
package ru.pelraro.search.portalwidget.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.ui.MailScreens;
import standin.backend.MailBackendStandIn;

/**
 * The home-screen widget, updated as Android updates it (the update broadcast to the manifest's
 * provider): its account row names the signed-in account and counts its unread letters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class PortalWidgetProviderTest {

    /**
     * Tests add sessions, folders and letters to this backend directly. The same instance is given
     * to the rule below.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    /**
     * As a JUnit rule it wraps every test in this class with the backend above under the
     * "mail_api" name.
     */
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void theAccountRowNamesTheAccountWithoutAKnownName() {
        Application app = MailScreens.signIn();
        ShadowAppWidgetManager widgets = placeWidget(app);
        // The expected text is the login itself, MailScreens.LOGIN.
        BackendTestHost.await("the account's row", () -> shows(widgets, com.my.mail.R.id.portal_widget_account_name, MailScreens.LOGIN));
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void theAccountRowCountsTheUnreadLettersTheSyncBrings() throws Exception {
        Application app = MailScreens.signIn();
        // Opens a backend session for the login and signs it into the app, on top of
        // MailScreens.signIn.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        // Three inbox letters m1 to m3 are stamped 1000, 2000 and 3000 ms. The last argument is i
        // != 2, so letters 1 and 3 get true and letter 2 gets false. The expected "2" matches the
        // two letters with true.
        for (int i = 1; i <= 3; i++) {
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m" + i, "s" + i + "@mail.example",
                    MailScreens.LOGIN, "Letter " + i, 1000L * i, "Text " + i, "", i != 2);
        }
        ShadowAppWidgetManager widgets = placeWidget(app);
        // Android's sync manager runs the account's sync through the manifest's adapter.
        Bundle extras = new Bundle();
        // Tags the sync extras with the BECAME_ACTIVE prefetcher event before the adapter reads
        // them.
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        // The adapter is called on the test thread with the login as an account of type
        // "com.my.mail" and a null provider client.
        new MailSyncAdapter(app).onPerformSync(new android.accounts.Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        BackendTestHost.await("the unread count", () -> shows(widgets, com.my.mail.R.id.portal_widget_account_unread, "2"));
    }

    /** The widget placed on the home screen: bound, then updated as Android updates it. */
    private static ShadowAppWidgetManager placeWidget(Application app) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        ComponentName provider = new ComponentName(app, PortalWidgetProvider.class);
        // Id 7 is bound before the broadcast, and shows reads the same id back.
        widgets.bindAppWidgetId(7, provider);
        // The explicit component sends the update only to PortalWidgetProvider, with id 7 as the
        // one widget to update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{7}));
        return widgets;
    }

    private static boolean shows(ShadowAppWidgetManager widgets, int id, String text) {
        // getViewFor can return null before the provider has pushed views, so a missing widget or
        // view counts as not shown rather than as a crash.
        View widget = widgets.getViewFor(7);
        TextView view = widget == null ? null : widget.findViewById(id);
        // contentEquals compares against the CharSequence, so styled text in the TextView still
        // matches the plain string.
        return view != null && text.contentEquals(view.getText());
    }
}
