/*
 * Tests LogoDataProvider under Robolectric with a plain Application: the order and content of the
 * logo row it builds, and the background theme it picks for a login by the login's domain.
 */
package ru.pelraro.ui.auth.universal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.uikit.drawable.BackgroundTheme;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoDataProviderTest {

    /**
     * Built from the Robolectric application for each test instance.
     */
    private final LogoDataProvider provider = new LogoDataProvider(RuntimeEnvironment.getApplication());

    @Test
    public void logoRowListsTheServicesOfItsXmlInOrder() {
        List<LogoItem> items = provider.getItems();

        // Six items in all, so index 5 below is the last one.
        assertEquals(6, items.size());
        assertEquals(MailServiceResources.MAILRU.getDefaultDomain(), items.get(0).getDomain());
        assertEquals(MailServiceResources.GOOGLE.getDefaultDomain(), items.get(1).getDomain());
        // The service without a logo is shown with the shared text title.
        assertEquals(-1, items.get(5).getLogoResourceId());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.my.mail.R.string.leeloo_other_mail),
                items.get(5).getDefaultTitle());
    }

    @Test
    public void loginOfAServiceDomainTakesItsTheme() {
        // A login of an unlisted domain falls back to BackgroundTheme.DEFAULT.
        assertEquals(MailServiceResources.YANDEX.getTheme(), provider.findThemeForLogin("ivan@yandex.ru"));
        assertEquals(BackgroundTheme.DEFAULT, provider.findThemeForLogin("ivan@unknown.example"));
    }

    @Test
    public void loginOfAnotherDomainOfAServiceTakesItsTheme() {
        // "@yandex.com" is one of Yandex's further domains, not its default "@yandex.ru".
        assertEquals(MailServiceResources.YANDEX.getTheme(), provider.findThemeForLogin("ivan@yandex.com"));
    }
}
