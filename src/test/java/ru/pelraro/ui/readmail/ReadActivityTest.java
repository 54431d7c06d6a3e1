package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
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
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import standin.backend.MailBackendStandIn;

/**
 * The reading screen as the letter list opens it: the letter's header gives the intent, which the
 * manifest resolves; the screen's pager shows the letter's page, resumed, with its subject, its
 * sender and the body the server gives; a letter of a folder the mailbox has not stored gets the
 * protected-folder state's text. Its reply and forward buttons open the write screen on the letter,
 * whose answer is sent with the quote.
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
        System.clearProperty("robolectric.bindRealServices");
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void replyFromTheReadScreenReachesTheSenderWithTheQuote() throws Exception {
        JSONObject reply = answer(R.string.tag_reply_to_sender, null, FRIEND);

        assertEquals("Re: Lunch", reply.getString("subject"));
        assertEquals("Fine by me", reply.getJSONObject("body").getString("text"));
        assertTrue(reply.getJSONObject("body").getString("html").contains("<blockquote><p>See you at noon</p></blockquote>"));
    }

    @Test(timeout = 120_000)
    public void forwardFromTheReadScreenReachesTheTypedRecipientWithTheLetter() throws Exception {
        JSONObject forward = answer(R.string.tag_forward, "bob@mail.example", "bob@mail.example");

        assertEquals("Fwd: Lunch", forward.getString("subject"));
        assertTrue(forward.getJSONObject("body").getString("html").contains("<blockquote><p>See you at noon</p></blockquote>"));
    }

    /**
     * Opens letter 100 from the Inbox, taps the read screen's button of the tag, types the text
     * (and the recipient, when given) into the write screen it opens and sends: the letter the
     * recipient gets, once the sending service (bound as Android binds it) has sent it.
     */
    private JSONObject answer(int buttonTag, String to, String recipient) throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = MailScreens.signIn();
        backend.addAccount(MailScreens.LOGIN, "secret");
        backend.addAccount(recipient, "other");
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // The outbox sends the letters of the accounts the app sees, as the authenticator adds them.
        BackendTestHost.returningUser(app, MailScreens.LOGIN);
        syncInbox(app);
        View page = open(app, MailBoxFolder.FOLDER_ID_INBOX);
        Context context = page.getContext();
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        FragmentActivity screen = (FragmentActivity) context;
        assertTrue(withTag(screen.getWindow().getDecorView(), app.getString(buttonTag)).performClick());
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(app, target.name);
        FragmentActivity write = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
        // The write screen loads the letter it answers.
        EditText subject = write.getSupportFragmentManager().findFragmentByTag("write_fragment").getView().findViewById(R.id.subject);
        for (long end = System.currentTimeMillis() + 30_000; subject.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        View fields = write.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        if (to != null) {
            ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText(to);
        }
        EditText body = fields.findViewById(R.id.mailbox_create_new_body);
        body.setText("Fine by me" + body.getText());
        assertTrue(Shadows.shadowOf(write).clickMenuItem(R.id.toolbar_action_send));
        // Until the letter has arrived and the sending service has let go of its connection (its work is over).
        for (long end = System.currentTimeMillis() + 30_000; (backend.getLetterIds(recipient, MailBoxFolder.FOLDER_ID_INBOX).isEmpty()
                || !Shadows.shadowOf(app).getBoundServiceConnections().isEmpty()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_SENT).size());
        return backend.getLetter(recipient, backend.getLetterIds(recipient, MailBoxFolder.FOLDER_ID_INBOX).get(0));
    }

    private static View withTag(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withTag(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test(timeout = 120_000)
    public void opensTheLettersPageWithItsSubjectSenderAndBody() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        syncInbox(app);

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
        // Signed in to the server too: the screen's requests end rather than wait for a sign-in.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));

        View page = open(app, 2000L);

        assertEquals(app.getString(R.string.message_in_protected_folder),
                ((TextView) page.findViewById(R.id.message_in_protected_folder)).getText().toString());
    }

    /** Letter 100 in the Inbox, stored by the letter list's sync as the mailbox does before a letter is opened. */
    private void syncInbox(Application app) throws Exception {
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "100", FRIEND, MailScreens.LOGIN,
                "Lunch", 1700000000L, "See you at noon", "<p>See you at noon</p>", true);
        CommonDataManager dataManager = CommonDataManager.from(app);
        new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager).createSyncCommand(
                new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager, MailBoxFolder.FOLDER_ID_INBOX, 0, 60),
                RequestInitiator.STANDARD, true).execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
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
        // The pager adds the page once the screen's letter list has loaded.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            assertFalse(screen.isFinishing());
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == MailViewFragment.class) {
                    assertTrue(fragment.isResumed());
                    return fragment.getView();
                }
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
