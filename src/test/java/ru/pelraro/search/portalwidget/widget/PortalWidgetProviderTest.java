package ru.pelraro.search.portalwidget.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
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
import ru.pelraro.ui.MailScreens;
import standin.backend.MailBackendStandIn;

/**
 * The home-screen widget, updated as Android updates it (the update broadcast to the manifest's
 * provider): its account row names the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class PortalWidgetProviderTest {

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void theAccountRowNamesTheAccountWithoutAKnownName() {
        Application app = MailScreens.signIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        ComponentName provider = new ComponentName(app, PortalWidgetProvider.class);
        widgets.bindAppWidgetId(7, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{7}));
        BackendTestHost.await("the account's row", () -> {
            View widget = widgets.getViewFor(7);
            TextView name = widget == null ? null : widget.findViewById(com.my.mail.R.id.portal_widget_account_name);
            return name != null && MailScreens.LOGIN.contentEquals(name.getText());
        });
    }
}
