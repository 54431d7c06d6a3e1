package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import standin.backend.MailBackendStandIn;

/**
 * The reading screen as the letter list opens it: the letter's header gives the intent, which the
 * manifest resolves; the screen's pager shows the letter's page, resumed, with its subject, its
 * sender and the body the server gives; a letter of a folder the mailbox has not stored gets the
 * protected-folder state's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class ReadActivityTest {

    private static final String FRIEND = "anna@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void opensTheLettersPageWithItsSubjectSenderAndBody() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "100", FRIEND, MailScreens.LOGIN,
                "Lunch", 1700000000L, "See you at noon", "<p>See you at noon</p>", true);
        // The letter list's sync stores the folders and the letter, as the mailbox does before a letter is opened.
        CommonDataManager dataManager = CommonDataManager.from(app);
        new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager).createSyncCommand(
                new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager, MailBoxFolder.FOLDER_ID_INBOX, 0, 60),
                RequestInitiator.STANDARD, true).execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);

        View page = open(app, MailBoxFolder.FOLDER_ID_INBOX);
        WebView body = findWebView(page);
        long end = System.currentTimeMillis() + 30_000;
        while ((body == null || Shadows.shadowOf(body).getLastLoadDataWithBaseURL() == null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            body = findWebView(page);
        }

        assertTrue(shows(page, "Lunch"));
        assertTrue(shows(page, FRIEND));
        assertTrue(body != null && Shadows.shadowOf(body).getLastLoadDataWithBaseURL() != null
                && Shadows.shadowOf(body).getLastLoadDataWithBaseURL().data.contains("See you at noon"));
    }

    @Test(timeout = 120_000)
    public void letterOfAFolderNotStoredShowsTheProtectedFolderText() throws Exception {
        Application app = MailScreens.signIn();

        View page = open(app, 2000L);

        assertEquals(app.getString(R.string.message_in_protected_folder),
                ((TextView) page.findViewById(R.id.message_in_protected_folder)).getText().toString());
    }

    /** Opens letter 100 of the folder from its header, as the letter list does; the letter's page. */
    private static View open(Application app, long folderId) throws Exception {
        MailMessage letter = new MailMessage();
        letter.setId("100");
        letter.setAccountName(MailScreens.LOGIN);
        letter.setFolderId(folderId);
        letter.setSubject("Lunch");
        letter.setFrom("Anna <" + FRIEND + ">");
        letter.setDate(new Date(1700000000000L));
        Intent intent = HeaderInfoBuilder.fromMessage(letter).getViewActivityIntent(app);
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(app, target.name);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == MailViewFragment.class) {
                assertTrue(fragment.isResumed());
                return fragment.getView();
            }
        }
        throw new AssertionError("no letter page");
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
