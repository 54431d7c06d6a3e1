/*
 * Drives the reading screen end to end under Robolectric against MailBackendStandIn, reached over
 * HTTP at backend.getHost(). Each test seeds the backend's folders, letters, files, cloud space or
 * served configuration, signs the account in, opens screens the way the app would, and then checks
 * both what the screens show and what the backend holds. Screens are never built straight from a
 * class: tap, page and written take the intent a screen started, resolve it through the manifest
 * and build the resolved activity, so the intents the app builds are exercised as they are. Waits
 * use BackendTestHost.await on polled conditions, and changes that reach the server through the
 * account's sync are pushed with runRequestedSyncs. Two Robolectric shadows and a Downloads
 * content provider take the place of printing, page-load callbacks and the media store.
 */
package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import java.util.ArrayList;
import java.util.TreeMap;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.logic.share.NewMailParameters;
import org.robolectric.shadows.ShadowActivity;
import java.io.Serializable;
import android.os.Environment;
import android.content.ClipData;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.os.Bundle;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.RealObject;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import java.util.List;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.dao.MailContentProvider;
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
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity;
import ru.pelraro.utils.Locator;
import org.robolectric.android.controller.ActivityController;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.attachmentsgallery.AttachFragment;
import ru.pelraro.ui.attachmentsgallery.ImageFragment;
import ru.pelraro.ui.attachmentsgallery.UnknownAttachFragment;
import standin.backend.MailBackendStandIn;

/**
 * The reading screen as the letter list opens it: a tap on a mailbox row gives the intent, which
 * the manifest resolves; the screen's pager shows the letter with its subject, its sender, the body
 * the server gives and its two files, and a swipe shows the next letter of the list; the menu's
 * save-all puts both files into the Downloads, its save to the cloud those that fit in the cloud's space (a
 * file's long-press menu that file alone),
 * and its translate shows the server's translation in the
 * language chosen and its redirect resends the letter as it is to a typed recipient and its save-as-PDF hands the
 * letter, laid out for print, to the print service; its spam puts the letter into Spam and shows the next one (as
 * the toolbar's delete with the Trash, its delete in the Trash with the server's deletion and its archive with the archive),
 * its move puts the last letter into the picked folder and closes the screen; a tapped file opens its page, whose
 * open button hands the file to a viewer, whose save puts it into the Downloads, whose cancel stops its loading and offers a retry that loads it, and a picture's menu shares
 * it; a thread's row lists the thread's letters, a tapped
 * one opens, and the actions of the thread's header are logged under their own names; a letter of a folder the mailbox has not stored gets the protected-folder state's text. Its reply menu, opened
 * by its main button, offers reply, reply all and forward, which open the write screen on the letter, whose answer is
 * sent with the quote (reply all to the sender and the letter's copies); a forward left as a draft is reopened
 * and sent with the files it kept and the one picked for it; a tapped quick reply of the server's is
 * sent to the sender the same way; the fast reply's read-aloud bubble opens the voice assistant's page on the letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, shadows = BackendTestHost.SyncManager.class)
public class ReadActivityTest {

    /**
     * Sender of every seeded letter and first recipient in the reply tests, so the delivered
     * answer is read from this account's Inbox.
     */
    private static final String FRIEND = "anna@mail.example";
    /**
     * Passed when a test has no file rows to wait for or remove on the write screen.
     */
    private static final String[] NO_FILES = {};

    /**
     * A new backend for each test instance. Tests seed it directly and read its folders to check
     * what the app did.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    /**
     * The rule is built around this test's backend, so each test starts with an empty one.
     */
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content", "portal_apps");

    /**
     * Runs after every test. answering sets robolectric.bindRealServices for the test that calls
     * it, and clearing it here keeps it from reaching later tests in the same JVM.
     * MailScreens.tearDown is also called after every test.
     */
    @After
    public void dropGlide() {
        System.clearProperty("robolectric.bindRealServices");
        MailScreens.tearDown();
    }

    /**
     * The answer keeps one Re: prefix. Its plain text is only the typed line, while its HTML
     * carries the original body inside a blockquote.
     */
    @Test(timeout = 120_000)
    public void replyFromTheReadScreenReachesTheSenderWithTheQuote() throws Exception {
        JSONObject reply = answer(R.string.tag_reply_to_sender, null, NO_FILES, FRIEND);

        assertEquals("Re: Lunch", reply.getString("subject"));
        assertEquals("Fine by me", reply.getJSONObject("body").getString("text"));
        assertTrue(reply.getJSONObject("body").getString("html").contains("<blockquote><p>See you at noon</p></blockquote>"));
    }

    /**
     * A forward starts without a recipient, so the address is typed into To, and that account's
     * Inbox is where the letter is read. The subject gets Fwd: and the HTML keeps the quote.
     */
    @Test(timeout = 120_000)
    public void forwardFromTheReadScreenReachesTheTypedRecipientWithTheLetter() throws Exception {
        JSONObject forward = answer(R.string.tag_forward, "bob@mail.example", NO_FILES, "bob@mail.example");

        assertEquals("Fwd: Lunch", forward.getString("subject"));
        assertTrue(forward.getJSONObject("body").getString("html").contains("<blockquote><p>See you at noon</p></blockquote>"));
    }

    /**
     * answering makes every recipient after the first a copy of letter 100, so reply all must put
     * FRIEND in To and the second address in Cc.
     */
    @Test(timeout = 120_000)
    public void replyAllFromTheReadScreenReachesTheSenderAndTheCopies() throws Exception {
        JSONObject reply = answer(R.string.tag_reply_to_all, null, NO_FILES, FRIEND, "bob@mail.example");

        assertEquals("Re: Lunch", reply.getString("subject"));
        assertEquals(FRIEND, reply.getJSONArray("to").getJSONObject(0).getString("email"));
        assertEquals("bob@mail.example", reply.getJSONArray("cc").getJSONObject(0).getString("email"));
    }

    /**
     * A subject with a word ending in R before a colon must not be taken for a reply prefix: the
     * answer gets Re: in front and keeps the rest unchanged.
     */
    @Test(timeout = 120_000)
    public void replyKeepsASubjectWordEndingInRBeforeAColon() throws Exception {
        Application app = answering(FRIEND);
        // Letter 100 is put again with the new subject after answering seeded it, and the Inbox is
        // loaded again, so the stored letter carries the new subject before the screen opens.
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "100", FRIEND, MailScreens.LOGIN,
                "Lunch at the BAR: noon", 1700000000L, "See you at noon", "<p>See you at noon</p>", true);
        loadInbox(app);
        JSONObject reply = sent(app, tapped(app, R.string.tag_reply_to_sender), null, "Fine by me", NO_FILES, FRIEND);

        assertEquals("Re: Lunch at the BAR: noon", reply.getString("subject"));
    }

    @Test(timeout = 120_000)
    public void smartReplyTappedOnTheReadScreenIsSentToTheSender() throws Exception {
        Application app = answering(FRIEND);
        // The backend holds two quick replies for letter 100, and both must appear under it before
        // one is tapped.
        backend.setSmartReplies(MailScreens.LOGIN, "100", "Sounds good", "Not today, sorry");
        FragmentActivity screen = activity(open(app, MailBoxFolder.FOLDER_ID_INBOX));
        // The server's quick replies stand under the letter; the tapped one opens the answer with its text.
        View decor = screen.getWindow().getDecorView();
        BackendTestHost.await("the quick replies", () -> shows(decor, "Sounds good") && shows(decor, "Not today, sorry"));
        View chip = withText(decor, "Not today, sorry");
        // The chip's text view takes no clicks itself, so the test climbs through its parents to
        // the first one with a click listener.
        while (!chip.hasOnClickListeners()) {
            chip = (View) chip.getParent();
        }
        assertTrue(chip.performClick());

        // Nothing is typed, so the body must begin with the chip's text, which the write screen
        // was opened with.
        JSONObject reply = sent(app, screen, null, "", NO_FILES, FRIEND);
        assertEquals("Re: Lunch", reply.getString("subject"));
        assertTrue(reply.getJSONObject("body").getString("text").startsWith("Not today, sorry"));
    }

    /**
     * Two files are added to letter 100 before answer seeds the accounts, and the forward must
     * keep both. The recipient's copy is read back over HTTP: the test checks the file names in
     * order and the first file's bytes.
     */
    @Test(timeout = 120_000)
    public void forwardedLetterShowsItsFilesOnTheWriteScreenAndTheyReachTheRecipient() throws Exception {
        backend.putAttachment(MailScreens.LOGIN, "100", "1", "menu.pdf", new byte[] {1, 2, 3});
        backend.putAttachment(MailScreens.LOGIN, "100", "2", "map.png", new byte[] {4, 5});

        // shows compares a text view's whole text, so the write screen must display the file names
        // without their extensions.
        JSONObject forward = answer(R.string.tag_forward, "bob@mail.example", new String[] {"menu", "map"}, "bob@mail.example");

        // The message request returns JSON whose body.attaches.list holds one entry per file, with
        // its name and attach id.
        JSONArray files = new JSONObject(new String(read("api/v1/messages/message?id=" + forward.getString("id"),
                "bob@mail.example"), StandardCharsets.UTF_8)).getJSONObject("body").getJSONObject("attaches").getJSONArray("list");
        assertEquals(2, files.length());
        assertEquals("menu.pdf", files.getJSONObject(0).getString("name"));
        assertEquals("map.png", files.getJSONObject(1).getString("name"));
        assertArrayEquals(new byte[] {1, 2, 3}, read("api/v1/messages/attach?id=" + forward.getString("id")
                + "&attach_id=" + files.getJSONObject(0).getString("id"), "bob@mail.example"));
    }

    /**
     * The leading minus makes written press the remove button on the menu row, so map.png is the
     * only file delivered.
     */
    @Test(timeout = 120_000)
    public void aForwardedLetterFileRemovedOnTheWriteScreenDoesNotReachTheRecipient() throws Exception {
        backend.putAttachment(MailScreens.LOGIN, "100", "1", "menu.pdf", new byte[] {1, 2, 3});
        backend.putAttachment(MailScreens.LOGIN, "100", "2", "map.png", new byte[] {4, 5});

        // Same setup as the test above; only the first name differs, which shows the removal alone
        // changes the result.
        JSONObject forward = answer(R.string.tag_forward, "bob@mail.example", new String[] {"-menu", "map"}, "bob@mail.example");

        JSONArray files = new JSONObject(new String(read("api/v1/messages/message?id=" + forward.getString("id"),
                "bob@mail.example"), StandardCharsets.UTF_8)).getJSONObject("body").getJSONObject("attaches").getJSONArray("list");
        assertEquals(1, files.length());
        assertEquals("map.png", files.getJSONObject(0).getString("name"));
    }

    @Test(timeout = 120_000)
    public void aForwardWithAPickedFileLeftAsADraftIsReopenedAndSentWithTheFilesKept() throws Exception {
        backend.putAttachment(MailScreens.LOGIN, "100", "1", "menu.pdf", new byte[] {1, 2, 3});
        backend.putAttachment(MailScreens.LOGIN, "100", "2", "map.png", new byte[] {4, 5});
        // Only the second address gets an account, and the forward goes to it.
        Application app = answering("bob@mail.example");
        // The forward is prepared with menu removed and map kept, and is not sent yet.
        FragmentActivity write = written(app, tapped(app, R.string.tag_forward), "bob@mail.example", "Fine by me",
                new String[] {"-menu", "map"});
        // A file picked in another app joins the forwarded one.
        View fields = write.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        assertTrue(fields.findViewById(R.id.add_attach_btn).performClick());
        // The wait needs both the picker dialog's fragment and its view, because the button is
        // looked up inside that view.
        BackendTestHost.await("the attach choices", () -> write.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG") != null
                && write.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG").getView() != null);
        assertTrue(write.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG").getView().findViewById(R.id.pick_other_app).performClick());
        // A one-element array lets the polling lambda hand out the intent it found.
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        BackendTestHost.await("the picker's screen", () -> (pick[0] = Shadows.shadowOf(write).getNextStartedActivityForResult()) != null);
        // The picked file is written to external storage first, so the URI handed back points to
        // real bytes, 6 and 7.
        File plan = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        Files.write(plan.toPath(), new byte[] {6, 7});
        Intent picked = new Intent();
        // The file travels as the result's ClipData; the intent's data is left empty.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(plan)));
        // Delivers RESULT_OK for the exact intent the write screen started, the way the other
        // app's answer would arrive.
        Shadows.shadowOf(write).receiveResult(pick[0].intent, Activity.RESULT_OK, picked);
        BackendTestHost.await("the picked file", () -> shows(fields, "plan"));
        // Pressing back on a filled write screen asks whether to save, and the test answers yes.
        write.onBackPressed();
        BackendTestHost.await("the save question", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.yes)) != null);
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.yes)).performClick());
        // Waits for one draft on the server and for the app's bound service connections to be
        // released, so the save has finished before the draft is reopened.
        BackendTestHost.await("the saved draft", () -> backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS).size() == 1
                && Shadows.shadowOf(app).getBoundServiceConnections().isEmpty());

        // The Drafts folder's row opens the draft in the write screen, as the letter list does.
        MailMessage draft = new MailMessage();
        // The header is built from a MailMessage that carries only the draft's id, account, Drafts
        // folder and subject.
        draft.setId(backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS).get(0));
        draft.setAccountName(MailScreens.LOGIN);
        draft.setFolderId(MailBoxFolder.FOLDER_ID_DRAFTS);
        draft.setSubject("Fwd: Lunch");
        // The draft intent is built with the default category and the new-mail parameters holding
        // that header, then resolved through the manifest like every other screen here.
        Intent open = WriteActivity.createIntentForResId(app, R.string.action_draft).addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("extra_new_mail_params", (Serializable) new NewMailParameters.Builder()
                        .setHeaderInfo(HeaderInfoBuilder.fromMessage(draft)).build());
        String target = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        FragmentActivity reopened = (FragmentActivity) Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class),
                open.setClassName(app, target)).setup().get();
        View kept = reopened.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        // The reopened draft must list map and plan and must no longer list menu before it is
        // sent.
        BackendTestHost.await("the draft's files", () -> shows(kept, "map") && shows(kept, "plan") && !shows(kept, "menu"));
        assertTrue(Shadows.shadowOf(reopened).clickMenuItem(R.id.toolbar_action_send));

        // delivered also requires exactly one letter in Sent. After that the draft must be gone
        // from Drafts.
        JSONObject letter = delivered(app, "bob@mail.example");
        assertTrue(backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS).isEmpty());
        JSONArray files = new JSONObject(new String(read("api/v1/messages/message?id=" + letter.getString("id"),
                "bob@mail.example"), StandardCharsets.UTF_8)).getJSONObject("body").getJSONObject("attaches").getJSONArray("list");
        // A TreeMap keeps the names sorted, so the key list compares the same way whatever order
        // the server lists the files in.
        Map<String, byte[]> received = new TreeMap<>();
        for (int i = 0; i < files.length(); i++) {
            received.put(files.getJSONObject(i).getString("name"), read("api/v1/messages/attach?id=" + letter.getString("id")
                    + "&attach_id=" + files.getJSONObject(i).getString("id"), "bob@mail.example"));
        }
        assertEquals(Arrays.asList("map.png", "plan.txt"), new ArrayList<>(received.keySet()));
        assertArrayEquals(new byte[] {4, 5}, received.get("map.png"));
        assertArrayEquals(new byte[] {6, 7}, received.get("plan.txt"));
    }

    /**
     * Redirect opens the write screen on letter 100. With nothing typed, the sent letter must keep
     * the original subject without a prefix and exactly the original plain text.
     */
    @Test(timeout = 120_000)
    public void redirectFromTheMenuSendsTheLetterOnToTheTypedRecipient() throws Exception {
        Application app = answering("bob@mail.example");
        FragmentActivity screen = activity(open(app, MailBoxFolder.FOLDER_ID_INBOX));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The test polls until the menu item exists, is visible and is enabled, then performs it
        // by id as a tap on the menu would.
        BackendTestHost.await("the redirect action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_redirect) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_redirect).isVisible()
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_redirect).isEnabled());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_redirect, 0));

        JSONObject letter = sent(app, screen, "bob@mail.example", "", NO_FILES, "bob@mail.example");
        assertEquals("Lunch", letter.getString("subject"));
        assertEquals("See you at noon", letter.getJSONObject("body").getString("text"));
    }

    /** What the server answers the account's app for the path. */
    private byte[] read(String path, String email) throws IOException {
        // The path already holds a query, so the token is appended with an ampersand. openSession
        // gives a token for the address, so the request runs as that account.
        try (InputStream in = new URL("http://" + backend.getHost() + "/" + path + "&access_token="
                + backend.openSession(email)).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Letter 100 in the Inbox from the first recipient (with a copy to each one after the first), the
     * recipients' accounts on the server, the account's own signed in as a returning user's.
     */
    private Application answering(String... recipients) throws Exception {
        // With this property set, Robolectric binds services for real, so the app's sending
        // service runs. dropGlide clears the property after the test.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = MailScreens.signIn();
        // The account's own login and one account per recipient exist on the server, so letters
        // can be delivered to them and read back.
        backend.addAccount(MailScreens.LOGIN, "secret");
        for (String recipient : recipients) {
            backend.addAccount(recipient, "other");
        }
        // The outbox sends the letters of the accounts the app sees, as the authenticator adds them.
        BackendTestHost.returningUser(app, MailScreens.LOGIN);
        // Seeds letter 100 in the Inbox and stores it in the app before the copies are added.
        syncInbox(app);
        // Recipients after the first become copies of letter 100. With a single recipient the
        // range is empty and no copy is added.
        backend.putCopies(MailScreens.LOGIN, "100", Arrays.copyOfRange(recipients, 1, recipients.length));
        return app;
    }

    /**
     * Opens the letter (see above), taps the read screen's button of the tag in the reply menu and
     * sends the answer with the text (and the recipient, when given) once it shows the files named;
     * the letter the first recipient gets.
     */
    private JSONObject answer(int buttonTag, String to, String[] files, String... recipients) throws Exception {
        Application app = answering(recipients);
        // The typed text is always "Fine by me", which the reply tests then look for in the sent
        // letter.
        return sent(app, tapped(app, buttonTag), to, "Fine by me", files, recipients);
    }

    /** Opens the letter (see above) and taps the read screen's button of the tag in the reply menu; the read screen. */
    private static FragmentActivity tapped(Application app, int buttonTag) throws Exception {
        FragmentActivity screen = activity(open(app, MailBoxFolder.FOLDER_ID_INBOX));
        // The menu's main button opens the menu, whose buttons then take a tap.
        View decor = screen.getWindow().getDecorView();
        // The main button is found by the reply-all tag. The open menu is detected once the
        // reply-to-sender button is shown, and only then is the wanted button clicked.
        assertTrue(withTag(decor, app.getString(R.string.tag_reply_to_all)).performClick());
        BackendTestHost.await("the open reply menu", () -> withTag(decor, app.getString(R.string.tag_reply_to_sender)).isShown());
        assertTrue(withTag(decor, app.getString(buttonTag)).performClick());
        return screen;
    }

    /**
     * The write screen the read screen started, once it shows the files named (its remove button
     * taking off those named with a leading minus), with the text typed before its body (and the
     * recipient, when given), sent; the letter the first recipient gets once the sending service
     * (bound as Android binds it) has sent it to each.
     */
    private JSONObject sent(Application app, FragmentActivity screen, String to, String text, String[] files, String... recipients) throws Exception {
        // The answer is prepared as written does it, sent through the write screen's menu, and
        // then awaited on the server.
        FragmentActivity write = written(app, screen, to, text, files);
        // clickMenuItem presses the send item of the write screen's options menu.
        assertTrue(Shadows.shadowOf(write).clickMenuItem(R.id.toolbar_action_send));
        return delivered(app, recipients);
    }

    /** The write screen the read screen started, as above, with its files and text, not yet sent. */
    private static FragmentActivity written(Application app, FragmentActivity screen, String to, String text, String[] files) throws Exception {
        // Takes the intent the read screen started, resolves it through the manifest, sets the
        // resolved class on it and builds that activity through resume.
        Intent intent = started(screen);
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        FragmentActivity write = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(target).asSubclass(Activity.class), intent.setClassName(app, target)).setup().get();
        View fields = write.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        EditText body = fields.findViewById(R.id.mailbox_create_new_body);
        // The write screen loads the letter it answers.
        BackendTestHost.await("the answered letter", () -> ((EditText) fields.findViewById(R.id.subject)).length() > 0);
        // Every name is waited for on screen. Names with a leading minus are then removed, and
        // plain names are only waited for.
        for (String file : files) {
            String name = file.replaceFirst("^-", "");
            BackendTestHost.await("the letter's file " + name, () -> shows(fields, name));
            // Climbs from the file's text view through its parents until one holds a delete
            // button, clicks it and waits for the name to vanish. The loop stops as soon as the
            // name is no longer shown.
            for (View row = withText(fields, name); file.startsWith("-") && shows(fields, name); row = (View) row.getParent()) {
                if (row.findViewById(R.id.attachment_delete_btn) != null) {
                    assertTrue(row.findViewById(R.id.attachment_delete_btn).performClick());
                    BackendTestHost.await("the file taken off", () -> !shows(fields, name));
                }
            }
        }
        // A null address leaves To as the write screen filled it, which is how replies keep their
        // recipients.
        if (to != null) {
            ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText(to);
        }
        // The typed text goes in front of what the body already holds, so content the write screen
        // put there, such as a chip's text, follows it.
        body.setText(text + body.getText());
        return write;
    }

    /** The letter the first recipient gets once the sending service has sent it to each (see above). */
    private JSONObject delivered(Application app, String... recipients) throws Exception {
        // Until the letter has arrived and the sending service has let go of its connection (its work is over).
        BackendTestHost.await("the delivered letter", () -> {
            // Each recipient's Inbox must hold exactly one letter, so a letter delivered twice
            // keeps the wait going until the timeout.
            for (String recipient : recipients) {
                if (backend.getLetterIds(recipient, MailBoxFolder.FOLDER_ID_INBOX).size() != 1) {
                    return false;
                }
            }
            return Shadows.shadowOf(app).getBoundServiceConnections().isEmpty();
        });
        // The sender's Sent folder must hold exactly one letter.
        assertEquals(1, backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_SENT).size());
        // Returns the backend's JSON for the first recipient's only Inbox letter.
        return backend.getLetter(recipients[0], backend.getLetterIds(recipients[0], MailBoxFolder.FOLDER_ID_INBOX).get(0));
    }

    @Test(timeout = 120_000)
    public void reminderSetFromTheMenuShowsItsPlateReachesTheServerAndThePlateCancelsIt() throws Exception {
        // The served configuration offers reminders.
        backend.setConfiguration("1", "{\"important_letter_reminder\": {\"enabled\": true}}");
        Application app = MailScreens.signIn();
        // The wait on loadActualConfiguration ensures the served reminder flag is in effect before
        // the screen opens.
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        // Letters listed one by one (threads off in the settings): the reminder is a letter's.
        new ThreadsLocalStorageImpl(app).setEnabled(MailScreens.LOGIN, false);
        // syncInbox seeds and stores letter 100, and open shows it from its header, as the letter
        // list would.
        FragmentActivity screen = activity(open(app, syncInbox(app)));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the remind action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_remind) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_remind).isVisible()
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_remind).isEnabled());
        // The periods dialog's rows sit in a ListView. The test climbs from the "tomorrow" text to
        // the list's direct child and calls performItemClick with its position and id, as a tap
        // would.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_remind, 0));
        String tomorrow = app.getString(R.string.remind_period_tomorrow);
        BackendTestHost.await("the reminder periods", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tomorrow) != null);
        View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tomorrow);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView periods = (ListView) row.getParent();
        periods.performItemClick(row, periods.getPositionForView(row), periods.getItemIdAtPosition(periods.getPositionForView(row)));

        // The account's sync, run as Android runs a requested one, sends the reminder. Until then a
        // list answer the screen asked for takes the server's older snooze over the stored one.
        View screenView = screen.getWindow().getDecorView();
        // Each poll runs the syncs requested so far, then checks that the server's snooze for
        // letter 100 lies in the future.
        BackendTestHost.await("the reminder on the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getLetter(MailScreens.LOGIN, "100").optLong("snooze") > System.currentTimeMillis();
        });
        // The list's next answer, merged, keeps it and the plate shows; the plate's cancel takes it off, here and there.
        BackendTestHost.await("the reminder's plate", () -> {
            loadInbox(app);
            // Reads letter 100's stored snooze straight from the mail database. The wait passes
            // only once that time is in the future and the plate's layout exists on the screen.
            String[] stored = MailContentProvider.getMailsDao(app).queryRaw("SELECT snooze_date FROM mail_message WHERE _id = ?",
                    "100").getFirstResult();
            return stored != null && Long.parseLong(stored[0]) > System.currentTimeMillis()
                    && screenView.findViewById(R.id.letter_reminder_plate_layout) != null;
        });
        // The plate's cancel must clear the snooze on the server. optLong gives 0 for a missing
        // field, so either a removed field or a zero value passes.
        assertTrue(screenView.findViewById(R.id.reminder_cancel_btn).performClick());
        BackendTestHost.await("the reminder taken off the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getLetter(MailScreens.LOGIN, "100").optLong("snooze") == 0L;
        });
        // As when it was set, a list answer the screen asked for before the server had it may bring the
        // reminder back; the list's next answer takes the plate off.
        BackendTestHost.await("the reminder's plate taken off", () -> {
            loadInbox(app);
            // Each poll loads the Inbox again until a merged answer leaves the plate off the
            // screen.
            return screenView.findViewById(R.id.letter_reminder_plate_layout) == null;
        });
    }

    /**
     * Two further loads must not delete what is stored: the row of letter 100 has to remain in
     * mail_message after them.
     */
    @Test(timeout = 120_000)
    public void listAnswersWithNothingNewKeepTheStoredLetter() throws Exception {
        Application app = MailScreens.signIn();
        new ThreadsLocalStorageImpl(app).setEnabled(MailScreens.LOGIN, false);
        syncInbox(app);
        // The mailbox unchanged, the server answers the next loads with its counters alone.
        loadInbox(app);
        loadInbox(app);
        assertNotNull(MailContentProvider.getMailsDao(app).queryRaw("SELECT _id FROM mail_message WHERE _id = ?", "100")
                .getFirstResult());
    }

    /**
     * Letter 100 is marked as a newsletter, and only the unsubscribe item's visibility is awaited.
     * After the requested syncs, the sender must be in the server's unsubscribed list and the
     * letter must be the only one in the Trash.
     */
    @Test(timeout = 120_000)
    public void unsubscribeFromTheMenuLeavesTheSenderAndTrashesTheLetter() throws Exception {
        // The served configuration offers leaving mailing lists (with the ads).
        backend.setConfiguration("1", "{\"ads_enabled\": true}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        new ThreadsLocalStorageImpl(app).setEnabled(MailScreens.LOGIN, false);
        FragmentActivity screen = activity(open(app, syncInbox(app, true)));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the unsubscribe action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_unsubscribe) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_unsubscribe).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_unsubscribe, 0));

        BackendTestHost.await("the sender left on the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getUnsubscribed(MailScreens.LOGIN).contains(FRIEND);
        });
        // Checked right after the unsubscribe wait, with no further sync, so the move to the Trash
        // is expected to have reached the server by then.
        assertEquals(Collections.singletonList("100"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH));
    }

    @Test(timeout = 120_000)
    public void categoryFeedbackPlateAnswerReachesTheServer() throws Exception {
        // The served configuration shows the plate asking whether a new letter's category is right.
        backend.setConfiguration("1", "{\"category_feedback_config\": {\"plate_enabled\": true, \"enabled_plate_types\": [1]}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        // The feedback request for m2 is put on the server only after the mailbox's sync, so the
        // read screen has to receive it when it loads m2.
        Activity mailbox = mailbox(app, false).get();
        backend.askCategoryFeedback(MailScreens.LOGIN, "m2", "social");
        FragmentActivity screen = (FragmentActivity) letter(app, mailbox).get();
        BackendTestHost.await("the category feedback plate", () -> screen.findViewById(R.id.plate_no_button) != null
                && screen.findViewById(R.id.plate_no_button).isShown());
        // The plate's title is the feedback title text with the social category's name formatted
        // into it.
        assertEquals(app.getString(R.string.category_feedback_title_text, app.getString(R.string.category_feedback_name_social)),
                ((TextView) screen.findViewById(R.id.plate_title)).getText().toString());
        screen.findViewById(R.id.plate_yes_button).performClick();
        BackendTestHost.await("the answer on the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            // The answer is stored on m2 on the server. Yes is recorded as the category that was
            // asked about, with wrong set to false.
            return backend.getLetter(MailScreens.LOGIN, "m2").has("category_feedback");
        });
        JSONObject answer = backend.getLetter(MailScreens.LOGIN, "m2").getJSONObject("category_feedback");
        assertEquals("social", answer.getString("category"));
        assertFalse(answer.getBoolean("wrong"));
    }

    @Test(timeout = 120_000)
    public void categoryChosenFromTheMenuReachesTheServer() throws Exception {
        // The served configuration offers the category change in the menu.
        backend.setConfiguration("1", "{\"change_category\": {\"allow_change_existing_category_in\": [\"dots\"],"
                + " \"allow_assign_category_in\": [\"dots\"], \"transaction_categories_order\": [\"order\"]}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        new ThreadsLocalStorageImpl(app).setEnabled(MailScreens.LOGIN, false);
        FragmentActivity screen = activity(open(app, syncInbox(app)));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Social networks, then no category.
        for (int category : new int[] {R.string.meta_thread_category_socials, R.string.no_category}) {
            // Offered once the letter (again, after a change) is loaded.
            BackendTestHost.await("the change category action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_change_cat) != null
                    && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_change_cat).isEnabled());
            // Opens the category dialog, whose rows are then picked through the ListView as in the
            // reminder test.
            assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_change_cat, 0));
            String name = app.getString(category);
            BackendTestHost.await("the categories", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
            View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            ListView rows = (ListView) row.getParent();
            rows.performItemClick(row, rows.getPositionForView(row), rows.getItemIdAtPosition(rows.getPositionForView(row)));
            // Each choice must set the server's category of letter 100: 0 for no category, and for
            // social networks the 500011 this test expects.
            long folder = category == R.string.no_category ? 0L : 500011L;
            BackendTestHost.await("the category on the server", () -> {
                BackendTestHost.runRequestedSyncs(screen);
                return backend.getLetter(MailScreens.LOGIN, "100").optLong("category") == folder;
            });
        }
    }

    /**
     * The mailbox screen is opened as the app's start would open it, and its Trip row (m2) is
     * tapped. The read screen must then show the letter with both files, and a swipe must bring
     * the next letter, Offer (m1).
     */
    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aTappedMailboxRowShowsTheLetterWithItsFilesAndASwipeTheNextLetter() throws Exception {
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        Activity mailbox = mailboxScreen.get();
        // Waits for the Trip row in the mailbox's list before anything is checked or tapped.
        BackendTestHost.await("the letter's row", () -> row(mailbox.getWindow().getDecorView(), "Trip") != null);
        // The missing-folder message for the Inbox must appear neither as a toast nor anywhere in
        // the mailbox's views.
        String missing = app.getString(R.string.cannot_find_folder, "Inbox");
        assertFalse(ShadowToast.showedToast(missing) || shows(mailbox.getWindow().getDecorView(), missing));
        ActivityController<? extends Activity> reading = tap(app, mailbox, row(mailbox.getWindow().getDecorView(), "Trip"));
        FragmentActivity screen = (FragmentActivity) reading.get();

        // shows(screen, subject, body) checks the current page's subject view and the HTML loaded
        // into its web view. The files are matched by their displayed names.
        BackendTestHost.await("the letter with its two files", () -> shows(screen, "Trip", "Tickets and map attached")
                && shows(screen.getWindow().getDecorView(), "tickets") && shows(screen.getWindow().getDecorView(), "map"));
        // The sender's address must appear as a whole text somewhere on the screen.
        assertTrue(shows(screen.getWindow().getDecorView(), FRIEND));

        View pager = screen.findViewById(R.id.view_pager);
        // The swipe is drawn as touch events rather than calling the pager, so the pager's own
        // touch handling decides the page change.
        swipeToNext(pager);
        // The pager settles on its frames; a window under Robolectric is not drawn by itself.
        Canvas frame = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
        BackendTestHost.await("the next letter", () -> {
            pager.getRootView().draw(frame);
            return shows(screen, "Offer", "Ten percent off");
        });
        // The user leaves both screens: their lists stop loading.
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void saveAllFromTheMenuPutsBothFilesIntoDownloads() throws Exception {
        Application app = MailScreens.signIn();
        // Registers Downloads under the media store authority, so the app's inserts land in files
        // the test can read.
        Downloads downloads = Robolectric.buildContentProvider(Downloads.class).create(MediaStore.AUTHORITY).get();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        Activity mailbox = mailboxScreen.get();
        BackendTestHost.await("the letter's row", () -> row(mailbox.getWindow().getDecorView(), "Trip") != null);
        ActivityController<? extends Activity> reading = tap(app, mailbox, row(mailbox.getWindow().getDecorView(), "Trip"));
        Toolbar toolbar = reading.get().findViewById(R.id.toolbar);
        BackendTestHost.await("the save-all action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_save_all_attachments) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_save_all_attachments).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_save_all_attachments, 0));

        String saved = app.getString(R.string.files_saved_to_downloads);
        // The saved message must appear on the read screen. Both files' bytes are then read back
        // from the Downloads files.
        BackendTestHost.await("the saved files", () -> shows(reading.get().getWindow().getDecorView(), saved));
        assertArrayEquals(new byte[] {1, 2, 3}, downloads.content("tickets.pdf"));
        assertArrayEquals(new byte[] {4, 5}, downloads.content("map.png"));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void saveToTheCloudFromTheMenuKeepsTheFilesThatFitInTheCloudsSpace() throws Exception {
        // Room left for the tickets (3 bytes), not for the map as well (2 more).
        backend.setCloudSpace(MailScreens.LOGIN, 104, 100);
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        Toolbar toolbar = reading.get().findViewById(R.id.toolbar);
        BackendTestHost.await("the save-to-cloud action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_save_to_cloud) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_save_to_cloud).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_save_to_cloud, 0));

        String folder = app.getString(R.string.cloud_folder_to_save);
        // The partial-success message with 1 of 2 files saved, naming the cloud folder.
        String saved = app.getString(R.string.save_to_cloud_completed_part, 1, 2, folder);
        BackendTestHost.await("the saved file", () -> shows(reading.get().getWindow().getDecorView(), saved));
        assertArrayEquals(new byte[] {1, 2, 3}, backend.getCloudFile(MailScreens.LOGIN, folder + "/tickets.pdf"));
        // map.png did not fit, so it must not be in the cloud.
        assertEquals(null, backend.getCloudFile(MailScreens.LOGIN, folder + "/map.png"));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void saveToTheCloudFromAFilesLongPressMenuKeepsThatFile() throws Exception {
        // The served configuration offers a file's save to the cloud.
        backend.setConfiguration("1", "{\"cloud_upload_enabled\": true}");
        backend.setCloudSpace(MailScreens.LOGIN, 104, 100);
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());

        // A long press on the map file opens its menu. The item's text is the singular form of the
        // save-to-cloud plural.
        assertTrue(file(reading.get(), "map").performLongClick());
        String save = app.getResources().getQuantityString(R.plurals.save_attachments_to_cloud, 1);
        BackendTestHost.await("the file's menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), save) != null);
        View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), save);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView items = (ListView) row.getParent();
        items.performItemClick(row, items.getPositionForView(row), items.getItemIdAtPosition(items.getPositionForView(row)));
        String folder = app.getString(R.string.cloud_folder_to_save);
        String saved = app.getResources().getQuantityString(R.plurals.save_to_cloud_completed_full, 1, folder);
        BackendTestHost.await("the saved file", () -> shows(reading.get().getWindow().getDecorView(), saved));
        // The message is the singular full-success text, and the file's two bytes must now be in
        // the cloud folder.
        assertArrayEquals(new byte[] {4, 5}, backend.getCloudFile(MailScreens.LOGIN, folder + "/map.png"));
        // Only the long-pressed file is uploaded.
        assertEquals(null, backend.getCloudFile(MailScreens.LOGIN, folder + "/tickets.pdf"));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aTappedFileOpensItsPageWhoseOpenButtonHandsTheFileToAViewer() throws Exception {
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        // Tapping the tickets file starts the gallery activity. For this PDF the test expects an
        // UnknownAttachFragment page.
        ActivityController<? extends Activity> gallery = tap(app, reading.get(), file(reading.get(), "tickets"));
        View page = page(gallery.get(), UnknownAttachFragment.class).getView();
        // Waits until the progress reads 100% and is hidden, so the file is fully loaded before
        // open is pressed.
        loaded(page);
        String error = app.getString(R.string.error_file_saving);
        // Loading must not end with the file-saving error, neither as a toast nor on screen.
        assertFalse(ShadowToast.showedToast(error) || shows(gallery.get().getWindow().getDecorView(), error));

        assertTrue(page.findViewById(R.id.attach_page_open).performClick());
        // The viewer intent must carry the PDF type and a URI from the app's file provider
        // authority whose last segment is the file name.
        Intent viewer = started(gallery.get());
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(app.getPackageName() + ".fileprovider", viewer.getData().getAuthority());
        assertEquals("tickets.pdf", viewer.getData().getLastPathSegment());
        gallery.pause().stop().destroy();
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void saveOnAFilesPagePutsTheFileIntoDownloads() throws Exception {
        Application app = MailScreens.signIn();
        Downloads downloads = Robolectric.buildContentProvider(Downloads.class).create(MediaStore.AUTHORITY).get();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        ActivityController<? extends Activity> gallery = tap(app, reading.get(), file(reading.get(), "tickets"));
        View page = page(gallery.get(), UnknownAttachFragment.class).getView();
        loaded(page);

        assertTrue(page.findViewById(R.id.attach_page_save).performClick());
        // has requires the file to hold bytes, so the wait covers both the provider insert and the
        // app's writing.
        BackendTestHost.await("the saved file", () -> downloads.has("tickets.pdf")
                && Arrays.equals(new byte[] {1, 2, 3}, downloads.content("tickets.pdf")));
        // Only the page's own file is saved.
        assertFalse(downloads.has("map.png"));
        gallery.pause().stop().destroy();
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void cancelOnAFilesPageStopsItsLoadingAndOffersRetry() throws Exception {
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        ActivityController<? extends Activity> gallery;
        AttachFragment page;
        // The server holds its answers back until the user has cancelled.
        synchronized (backend) {
            // The tap, the page lookup and the cancel all happen while the test holds the
            // backend's monitor, so the load cannot finish before it is cancelled.
            gallery = tap(app, reading.get(), file(reading.get(), "tickets"));
            page = page(gallery.get(), UnknownAttachFragment.class);
            View cancel = page.getView().findViewById(R.id.attach_page_cancel);
            BackendTestHost.await("the loading file", () -> cancel.getVisibility() == View.VISIBLE);
            assertTrue(cancel.performClick());
        }
        String cloud = app.getString(R.string.cloud_folder_to_save);
        // After the cancel, the cloud folder's name must appear neither as a toast nor on screen.
        assertFalse(ShadowToast.showedToast(cloud) || shows(gallery.get().getWindow().getDecorView(), cloud));
        // A cancelled load shows the error view together with a retry button.
        assertTrue(page.getView().findViewById(R.id.attach_page_error).isShown());
        assertTrue(page.getView().findViewById(R.id.attach_page_retry).isShown());
        // Retry right away: the file loads, the cancelled load's end stops nothing.
        assertTrue(page.getView().findViewById(R.id.attach_page_retry).performClick());
        loaded(page.getView());
        // Once the retried load has finished, the error view must be hidden again.
        assertFalse(page.getView().findViewById(R.id.attach_page_error).isShown());
        gallery.pause().stop().destroy();
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void sharePickedFromAPicturesMenuHandsTheFileToTheShareChooser() throws Exception {
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        ActivityController<? extends Activity> gallery = tap(app, reading.get(), file(reading.get(), "map"));
        // The PNG file opens an ImageFragment page, whose image view takes the long press.
        AttachFragment page = page(gallery.get(), ImageFragment.class);
        loaded(page.getView());

        assertTrue(page.getView().findViewById(R.id.image).performLongClick());
        String share = app.getString(R.string.action_image_share);
        BackendTestHost.await("the picture's menu", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), share) != null);
        View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), share);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView items = (ListView) row.getParent();
        items.performItemClick(row, items.getPositionForView(row), items.getItemIdAtPosition(items.getPositionForView(row)));
        // Share starts a chooser wrapping an ACTION_SEND whose stream URI ends in the file name.
        Intent chooser = started(gallery.get());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("map.png", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        gallery.pause().stop().destroy();
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void translateFromTheMenuShowsTheServersTranslationInTheChosenLanguage() throws Exception {
        // The served configuration offers the translation.
        backend.setConfiguration("1", "{\"enable_translate_letter\": true}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the letter", () -> shows(screen, "Trip", "Tickets and map attached"));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the translate action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_translate_letter) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_translate_letter).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_translate_letter, 0));
        // The section is looked up on the current page's view and waited for until it is visible.
        View section = current(screen).findViewById(R.id.translate_layout);
        BackendTestHost.await("the translate section", () -> section.getVisibility() == View.VISIBLE);

        // German as the target language, from the list the target button opens (English, the source, is not offered).
        assertTrue(section.findViewById(R.id.to_language_button).performClick());
        View languages = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        // English, the letter's source language, is disabled in the target list.
        assertFalse(languages.findViewById(R.id.lng_eng).isEnabled());
        assertTrue(languages.findViewById(R.id.lng_ger).performClick());
        assertEquals(app.getString(R.string.language_german_short), ((TextView) section.findViewById(R.id.to_language_button)).getText().toString());
        TextView switcher = section.findViewById(R.id.translation_switcher);
        assertTrue(switcher.performClick());
        // The subject view still reads Trip. The translated body from the backend must contain the
        // language tag and the text in capitals.
        BackendTestHost.await("the translated letter", () -> shows(screen, "Trip", "[de]") && shows(screen, "Trip", "TICKETS AND MAP ATTACHED"));
        assertEquals(app.getString(R.string.translate_original), switcher.getText().toString());
        // The switcher goes back to the letter as written.
        assertTrue(switcher.performClick());
        BackendTestHost.await("the original letter", () -> shows(screen, "Trip", "Tickets and map attached")
                && app.getString(R.string.translate).contentEquals(switcher.getText()));
        // Another language then needs one tap of the switcher.
        assertTrue(section.findViewById(R.id.to_language_button).performClick());
        assertTrue(Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lng_fra).performClick());
        assertTrue(switcher.performClick());
        // The switcher is back on translate, so this single tap must fetch the French version and
        // leave the switcher offering the original.
        BackendTestHost.await("the French translation", () -> shows(screen, "Trip", "[fr] ")
                && app.getString(R.string.translate_original).contentEquals(switcher.getText()));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    /**
     * Printing records job names instead of printing. LoadingWebView posts onPageFinished after
     * each loadDataWithBaseURL, so code waiting for the print layout to finish loading can go on.
     */
    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class, shadows = {Printing.class, LoadingWebView.class})
    public void saveAsPdfFromTheMenuHandsTheLetterToThePrintService() throws Exception {
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the letter", () -> shows(screen, "Trip", "Tickets and map attached"));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the save-as-PDF action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_save_as_pdf) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_save_as_pdf).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_save_as_pdf, 0));

        // The server's letter, laid out for print, goes to the print service under its subject.
        BackendTestHost.await("the print job", () -> !Printing.JOBS.isEmpty());
        // Exactly one job, named after the subject. The read screen must stay open afterwards.
        assertEquals(Collections.singletonList("Trip"), Printing.JOBS);
        assertFalse(screen.isFinishing());
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void spamFromTheMenuPutsTheLetterIntoSpamAndShowsTheNextLetter() throws Exception {
        // A Spam folder with id 950 is added on the server as the move's target.
        backend.addFolder(MailScreens.LOGIN, 950L, "Spam", "spam", -1L);
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the letter", () -> shows(screen, "Trip", "Tickets and map attached"));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the spam action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_spam) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_spam).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_spam, 0));

        // A sender in the address book is asked about first, and the user answers yes: the contacts store is one per
        // process, so the contacts an earlier test's server listed (this sender among them) may still be there.
        String inAddressBook = app.getString(R.string.email_in_addressbook, FRIEND);
        BackendTestHost.await("the next letter", () -> {
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), inAddressBook) != null) {
                // The question is answered inside the poll, so the wait passes whether or not the
                // question appears.
                assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick());
            }
            // The screen's message id must change to m1, the letter after m2 in the list, and m1
            // must be shown.
            return "m1".equals(((ReadActivity) screen).getMailMessageId()) && shows(screen, "Offer", "Ten percent off");
        });
        BackendTestHost.await("the letter in Spam on the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getLetterIds(MailScreens.LOGIN, 950L).equals(Collections.singletonList("m2"));
        });
        // After the move, the Inbox keeps only m1.
        assertEquals(Collections.singletonList("m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void deleteFromTheToolbarPutsTheLetterIntoTheTrashAndShowsTheNextLetter() throws Exception {
        // The server gets a Trash folder as the move's target.
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH, "Trash", "trash", -1L);
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the letter", () -> shows(screen, "Trip", "Tickets and map attached"));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the delete action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_delete) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_delete).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_delete, 0));

        // Like spam, the delete must leave the screen on m1 showing Offer.
        BackendTestHost.await("the next letter", () -> "m1".equals(((ReadActivity) screen).getMailMessageId())
                && shows(screen, "Offer", "Ten percent off"));
        BackendTestHost.await("the letter in the Trash on the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH).equals(Collections.singletonList("m2"));
        });
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void archiveFromTheToolbarPutsTheLetterIntoTheArchiveAndShowsTheNextLetter() throws Exception {
        // The served configuration offers the archive action.
        backend.setConfiguration("1", "{\"archive_action_enabled\": true}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the letter", () -> shows(screen, "Trip", "Tickets and map attached"));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the archive action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_archive) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_archive).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_archive, 0));

        // The screen must move on to m1 before the server's archive is checked.
        BackendTestHost.await("the next letter", () -> "m1".equals(((ReadActivity) screen).getMailMessageId())
                && shows(screen, "Offer", "Ten percent off"));
        // With no archive folder at the server, the app's own one (500010) is kept there.
        BackendTestHost.await("the letter in the archive on the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            return backend.getLetterIds(MailScreens.LOGIN, 500010L).equals(Collections.singletonList("m2"));
        });
        // After the archive, the Inbox keeps only m1.
        assertEquals(Collections.singletonList("m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void readAloudBubbleOfTheFastReplyOpensTheVoiceAssistantOnTheLetter() throws Exception {
        // The served configuration offers the fast reply under a letter, with the voice assistant's read-aloud bubble.
        backend.setConfiguration("1", "{\"fast_reply\": {\"enabled_in_mail\": true}, \"marusia\": {\"marusia_read_mail\": \"always\"}}");
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        ActivityController<? extends Activity> reading = letter(app, mailboxScreen.get());
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the letter", () -> shows(screen, "Trip", "Tickets and map attached"));
        String readAloud = app.getString(R.string.marusia_read_aloud);
        // shownText matches only views that are shown, so a hidden view with the same text is
        // skipped.
        BackendTestHost.await("the read-aloud bubble", () -> shownText(screen.getWindow().getDecorView(), readAloud) != null);
        View bubble = shownText(screen.getWindow().getDecorView(), readAloud);
        while (!bubble.hasOnClickListeners()) {
            bubble = (View) bubble.getParent();
        }
        assertTrue(bubble.performClick());

        // The assistant's page opens over the letter, on the letter's id.
        View assistant = screen.findViewById(R.id.container_marusia_assistance);
        // The assistant's web view must exist inside its container and have loaded a URL.
        BackendTestHost.await("the assistant's page", () -> findWebView(assistant) != null
                && Shadows.shadowOf(findWebView(assistant)).getLastLoadedUrl() != null);
        String page;
        // The loaded URL is fetched over HTTP, and the page must contain the assistant's title and
        // the m2 message id.
        try (InputStream in = new URL(Shadows.shadowOf(findWebView(assistant)).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<title>marusia</title>") && page.contains("<li>msg_id: m2</li>"));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void deleteInTheTrashFromTheToolbarRemovesTheLetterAndShowsTheNextLetter() throws Exception {
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH, "Trash", "trash", -1L);
        // Two letters in the Trash, with t2 at time 500 newer than t1 at 400, so t1 is the letter
        // after t2.
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH, "t2", FRIEND, MailScreens.LOGIN,
                "Old plan", 500L, "Not needed now", "<p>Not needed now</p>", false);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH, "t1", FRIEND, MailScreens.LOGIN,
                "Older plan", 400L, "Not needed either", "<p>Not needed either</p>", false);
        Application app = MailScreens.signIn();
        // Letters listed one by one (threads off in the settings): the Trash's row opens the letter.
        new ThreadsLocalStorageImpl(app).setEnabled(MailScreens.LOGIN, false);
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        Activity mailbox = mailboxScreen.get();
        // The Trash, picked in the folders drawer.
        assertTrue(mailbox.findViewById(R.id.bottom_bar_left).performClick());
        // Waits for a shown view reading Trash in the opened drawer.
        BackendTestHost.await("the Trash's row", () -> shownText(mailbox.getWindow().getDecorView(), "Trash") != null);
        View trash = shownText(mailbox.getWindow().getDecorView(), "Trash");
        // Climbs from the drawer's text to the first parent with a click listener.
        while (!trash.hasOnClickListeners()) {
            trash = (View) trash.getParent();
        }
        assertTrue(trash.performClick());
        BackendTestHost.await("the Trash's letter", () -> row(mailbox.getWindow().getDecorView(), "Old plan") != null);
        ActivityController<? extends Activity> reading = tap(app, mailbox, row(mailbox.getWindow().getDecorView(), "Old plan"));
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the letter", () -> shows(screen, "Old plan", "Not needed now"));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the delete action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_delete) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_delete).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_delete, 0));

        // The screen must move to t1 and show it.
        BackendTestHost.await("the next letter", () -> "t1".equals(((ReadActivity) screen).getMailMessageId())
                && shows(screen, "Older plan", "Not needed either"));
        BackendTestHost.await("the letter gone from the Trash on the server", () -> {
            BackendTestHost.runRequestedSyncs(screen);
            // Deleting inside the Trash removes t2 from the server rather than moving it, so only
            // t1 is left there.
            return backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_TRASH).equals(Collections.singletonList("t1"));
        });
        // The Inbox is untouched, with m2 before m1.
        assertEquals(Arrays.asList("m2", "m1"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void moveFromTheMenuPutsTheLastLetterIntoThePickedFolderAndClosesTheScreen() throws Exception {
        // A user folder named Work, with id 5000, is added as the move's target.
        backend.addFolder(MailScreens.LOGIN, 5000L, "Work", "user", -1L);
        Application app = MailScreens.signIn();
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, false);
        Activity mailbox = mailboxScreen.get();
        // Offer (m1, time 1000) comes after Trip (m2, 2000) in the list, so no letter follows it.
        BackendTestHost.await("the last letter's row", () -> row(mailbox.getWindow().getDecorView(), "Offer") != null);
        ActivityController<? extends Activity> reading = tap(app, mailbox, row(mailbox.getWindow().getDecorView(), "Offer"));
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the letter", () -> shows(screen, "Offer", "Ten percent off"));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        BackendTestHost.await("the move action", () -> toolbar.getMenu().findItem(R.id.toolbar_mailview_action_move) != null
                && toolbar.getMenu().findItem(R.id.toolbar_mailview_action_move).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_mailview_action_move, 0));
        BackendTestHost.await("the folder dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Work") != null);
        View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Work");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView folders = (ListView) row.getParent();
        folders.performItemClick(row, folders.getPositionForView(row), folders.getItemIdAtPosition(folders.getPositionForView(row)));

        // No letter after it in the list: the screen closes.
        BackendTestHost.await("the closed screen", screen::isFinishing);
        BackendTestHost.await("the letter in Work on the server", () -> {
            // The requested syncs are run on the mailbox screen because the read screen is
            // finishing.
            BackendTestHost.runRequestedSyncs(mailbox);
            return backend.getLetterIds(MailScreens.LOGIN, 5000L).equals(Collections.singletonList("m1"));
        });
        // After the move, the Inbox keeps only m2.
        assertEquals(Collections.singletonList("m2"), backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX));
        reading.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    /** Android's print service, as far as a job handed to it: its name is kept. */
    @Implements(PrintManager.class)
    public static class Printing {
        static final List<String> JOBS = new CopyOnWriteArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // Only the job's name is kept, and no PrintJob is returned.
            JOBS.add(name);
            return null;
        }

        @Resetter
        public static void reset() {
            JOBS.clear();
        }
    }

    /** A web view whose given page comes to its end, as Android's engine tells its client after the load. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * The WebView being shadowed. It is passed to the client's callback.
         */
        @RealObject
        private WebView view;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // The parent shadow records the load, which shows later reads through
            // getLastLoadDataWithBaseURL.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            // onPageFinished is posted to the main looper rather than called inline, so it runs
            // after loadDataWithBaseURL has returned to its caller.
            new Handler(Looper.getMainLooper()).post(() -> {
                // A view with no client set gets no callback.
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(view, baseUrl);
                }
            });
        }
    }

    /** The mailbox row of letter m2 tapped: the read screen. */
    private static ActivityController<? extends Activity> letter(Application app, Activity mailbox) throws Exception {
        // Waits for the Trip (m2) row, then taps it.
        BackendTestHost.await("the letter's row", () -> row(mailbox.getWindow().getDecorView(), "Trip") != null);
        return tap(app, mailbox, row(mailbox.getWindow().getDecorView(), "Trip"));
    }

    /** The part of the read screen's file with the name that takes a tap, once shown. */
    private static View file(Activity reading, String name) throws Exception {
        View letter = reading.getWindow().getDecorView();
        // Waits until the name is shown, then climbs from its text view to the first parent with a
        // click listener.
        BackendTestHost.await("the letter's files", () -> shows(letter, name));
        View file = withText(letter, name);
        while (!file.hasOnClickListeners()) {
            file = (View) file.getParent();
        }
        return file;
    }

    /** The gallery's page of the kind. */
    private static AttachFragment page(Activity gallery, Class<? extends AttachFragment> kind) {
        // Returns the first fragment of the kind among the gallery's fragments, or null when there
        // is none.
        for (Fragment fragment : ((FragmentActivity) gallery).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return (AttachFragment) fragment;
            }
        }
        return null;
    }

    /** Waits until the file page's loading has gone to its end. */
    private static void loaded(View page) throws Exception {
        TextView progress = page.findViewById(R.id.attach_page_progress_text);
        // Both conditions must hold: the text reads 100% and is no longer visible.
        BackendTestHost.await("the loaded file", () -> "100%".contentEquals(progress.getText()) && progress.getVisibility() != View.VISIBLE);
    }

    /** The next screen the activity starts, once started. */
    private static Intent started(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started. The array lets the lambda hand the intent out.
        BackendTestHost.await("the started screen", () -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aThreadRowListsTheThreadsLettersAndATappedOneOpens() throws Exception {
        Application app = MailScreens.signIn();
        // With answer true, the mailbox seeds m3, a reply in the same thread, instead of m1.
        ActivityController<SlideStackActivity> mailboxScreen = mailbox(app, true);
        Activity mailbox = mailboxScreen.get();
        BackendTestHost.await("the thread's row", () -> row(mailbox.getWindow().getDecorView(), "Re: Trip") != null);
        ActivityController<? extends Activity> thread = tap(app, mailbox, row(mailbox.getWindow().getDecorView(), "Re: Trip"));
        View letters = thread.get().getWindow().getDecorView();
        // The thread screen must list both letters by their snippets.
        BackendTestHost.await("the thread's two letters", () -> shows(letters, "Thanks, got them") && shows(letters, "Tickets and map attached"));

        // Climbs from the first letter's snippet to the first parent with a click listener.
        View first = withText(letters, "Tickets and map attached");
        while (!first.hasOnClickListeners()) {
            first = (View) first.getParent();
        }
        ActivityController<? extends Activity> reading = tap(app, thread.get(), first);
        FragmentActivity screen = (FragmentActivity) reading.get();
        BackendTestHost.await("the tapped letter", () -> shows(screen, "Trip", "Tickets and map attached"));
        reading.pause().stop().destroy();
        thread.pause().stop().destroy();
        mailboxScreen.pause().stop().destroy();
    }

    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aThreadsHeaderActionsAreLoggedUnderTheirOwnNames() throws Exception {
        Application app = MailScreens.signIn();
        Activity mailbox = mailbox(app, true).get();
        BackendTestHost.await("the thread's row", () -> row(mailbox.getWindow().getDecorView(), "Re: Trip") != null);
        View thread = tap(app, mailbox, row(mailbox.getWindow().getDecorView(), "Re: Trip")).get().getWindow().getDecorView();
        BackendTestHost.await("the thread's header", () -> thread.findViewById(R.id.thread_header_more) != null);
        // The app's analytics, with the thread actions it is told of written down.
        MailAppAnalytics analytics = Locator.from(app).locate(MailAppAnalytics.class);
        // The analytics the app had registered is kept and wrapped. The proxy records the first
        // two arguments of threadEditLogAction as one string and passes every call on.
        List<String> logged = new CopyOnWriteArrayList<>();
        Locator.from(app).register(MailAppAnalytics.class, (MailAppAnalytics) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MailAppAnalytics.class}, (proxy, method, args) -> {
                    if (method.getName().equals("threadEditLogAction")) {
                        logged.add(args[0] + " " + args[1]);
                    }
                    // Every call is forwarded to the original analytics with the same method and
                    // arguments.
                    return method.invoke(analytics, args);
                }));

        // For each action the test opens the header's more menu, then clicks the action's text in
        // the latest popup window.
        for (int action : new int[] {R.string.quick_action_flag, R.string.quick_action_unread, R.string.archive}) {
            assertTrue(thread.findViewById(R.id.thread_header_more).performClick());
            assertTrue(withText(Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(action)).performClick());
        }
        BackendTestHost.await("the three actions logged", () -> logged.size() == 3);
        // Each action is logged as its name followed by "header", in click order.
        assertEquals(Arrays.asList("Flag header", "MarkUnread header", "Archive header"), logged);
    }

    /**
     * Signed in to the server with letter m2 (two files) and, after it, m1 or (when asked) m3, an
     * answer to it in the same thread, in the Inbox, stored by the sync the mailbox requests; the
     * mailbox screen as the start opens it.
     */
    private ActivityController<SlideStackActivity> mailbox(Application app, boolean answer) throws Exception {
        // Signs the account in with a fresh session token before seeding, so the sync below
        // reaches this account on the backend.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        // m2 has time 2000, m1 has 1000 and m3 has 3000. Tests rely on these times for list order,
        // such as m1 coming after m2.
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m2", FRIEND, MailScreens.LOGIN,
                "Trip", 2000L, "Tickets and map attached", "<p>Tickets and map attached</p>", true);
        backend.putAttachment(MailScreens.LOGIN, "m2", "1", "tickets.pdf", new byte[] {1, 2, 3});
        backend.putAttachment(MailScreens.LOGIN, "m2", "2", "map.png", new byte[] {4, 5});
        if (answer) {
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m3", "bob@mail.example",
                    MailScreens.LOGIN, "Re: Trip", 3000L, "Thanks, got them", "<p>Thanks, got them</p>", true);
        } else {
            backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m1", "news@shop.example",
                    MailScreens.LOGIN, "Offer", 1000L, "Ten percent off", "<p>Ten percent off</p>", true);
        }
        Bundle extras = new Bundle();
        // The extras carry the prefetcher's became-active event, and the sync adapter is run on
        // the test thread until it returns.
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        // The stored folders reach the memory cache on the main thread, before a user opens the app.
        BackendTestHost.await("the cached Inbox", () -> CommonDataManager.from(app).isFolderCached(MailBoxFolder.FOLDER_ID_INBOX));
        // The mailbox screen is built from an explicit intent and brought up through resume.
        return Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup();
    }

    /** Taps the view of the screen; the screen its started intent resolves to in the manifest, built and resumed. */
    private static ActivityController<? extends Activity> tap(Application app, Activity from, View view) throws Exception {
        // Clicks the view, waits for the started intent, resolves its class through the manifest,
        // sets it on the intent and builds that activity through resume.
        assertTrue(view.performClick());
        Intent[] started = new Intent[1];
        BackendTestHost.await("the started screen", () -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        String target = app.getPackageManager().resolveActivity(started[0], 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), started[0].setClassName(app, target)).setup();
    }

    /**
     * Android's media provider, as far as its Downloads collection goes (Robolectric has none): an
     * inserted entry is written into a file of its name.
     */
    public static final class Downloads extends ContentProvider {
        /**
         * Maps each display name to its backing file. A later insert with the same name replaces
         * the earlier entry.
         */
        private final Map<String, File> files = new ConcurrentHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Entries are numbered by count, so the first insert is entry 1 and the second is
            // entry 2. Each file is named downloads- followed by that number, in the cache
            // directory.
            Uri entry = uri.buildUpon().appendPath(String.valueOf(files.size() + 1)).build();
            File file = new File(getContext().getCacheDir(), "downloads-" + entry.getLastPathSegment());
            // Keyed by the display name the app supplies, which has and content look up.
            files.put(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME), file);
            // Written through a stream of the file: the shadow's descriptors cannot be closed on this JVM.
            Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(entry, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // The returned URI is the one the app opens its output stream on, through the supplier
            // registered above.
            return entry;
        }

        boolean has(String name) throws IOException {
            // A name counts as saved once its file holds bytes; an inserted entry that has not
            // been written yet does not count.
            return files.containsKey(name) && files.get(name).length() > 0;
        }

        byte[] content(String name) throws IOException {
            // Expects the name to have been inserted already.
            return Files.readAllBytes(files.get(name).toPath());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // query returns no cursor; getType returns null, and delete and update change nothing
            // and return 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A configuration served at one start (the to-do pages' links opened in the app's own web page,
     * the portal on) is in effect at the next start, which the stand-in serves none.
     */
    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aLinkTappedInALetterOpensItsPageInTheApp() throws Exception {
        // The link matches the open_in_webview pattern, so the app's web screen must load the link
        // itself.
        String link = "http://" + backend.getHost() + "/todo?list=groceries";
        tapLinkInLetterOpensInTheApp("", link, link);
    }

    /**
     * A wrapped link whose replacement rule does not hold for the account (its domain is another)
     * opens the address of its original-url parameter as that address was written.
     */
    @Test(timeout = 120_000)
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aWrappedLinkWhoseRuleDoesNotHoldOpensItsOriginalAddress() throws Exception {
        // The original address is URL-encoded into the wrapped link's original-url parameter. The
        // rule's condition asks for a different profile domain, so it does not hold, and the
        // original must be loaded with its escapes exactly as written.
        String original = "http://" + backend.getHost() + "/todo?list=c%2B%2B";
        String link = "http://" + backend.getHost() + "/out?original-url=" + Uri.encode(original);
        tapLinkInLetterOpensInTheApp(", \"links_replacement_rules\": [{\"url\": \"http://" + backend.getHost()
                + "/out\", \"conditions\": [{\"a\": \"/profile/domain\", \"b\": \"==\", \"value\": \"corp.example\"}]}]", link, original);
    }

    /**
     * Serves the to-do pages' configuration (with the given further fields) at one start, then taps
     * the link in a letter at the next and waits for the app's web page to load the page.
     */
    private void tapLinkInLetterOpensInTheApp(String moreConfiguration, String link, String page) throws Exception {
        backend.setConfiguration("8", "{\"portal\": {\"portal_mode_enabled\": true}, \"open_in_webview\": {\"enabled\": true,"
                + " \"check_cert\": false, \"urls\": [\"http://[^/]+/todo\\\\?.*\"]}" + moreConfiguration + "}");
        Application app = MailScreens.signIn();
        // The start that finds the stand-in loads the served configuration.
        ((BackendTestHost.App) app).restart();
        // The last request time is kept once the served configuration has been fetched. The
        // backend's configuration is then cleared and the app restarted, so the portal flag can
        // only come from what was kept.
        BackendTestHost.await("the configuration kept", () -> ConfigurationRepositoryImpl.getLastConfigurationRequestTime(app) > 0);
        backend.clearConfiguration();
        ((BackendTestHost.App) app).restart();
        // The portal must be enabled in the configuration read after the restart.
        assertTrue(ConfigurationRepository.from(app).getConfiguration().getPortal().isEnabled());
        // Letter m4, at time 4000, holds the link as its only body content.
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "m4", FRIEND, MailScreens.LOGIN, "Shopping",
                4000L, "The list", "<p><a href=\"" + link + "\">The list</a></p>", true);
        Activity mailbox = mailbox(app, false).get();
        BackendTestHost.await("the letter's row", () -> row(mailbox.getWindow().getDecorView(), "Shopping") != null);
        FragmentActivity screen = (FragmentActivity) tap(app, mailbox, row(mailbox.getWindow().getDecorView(), "Shopping")).get();
        BackendTestHost.await("the letter", () -> shows(screen, "Shopping", link));

        // The tapped link, as the letter's web view hands it to its client.
        WebView letter = findWebView(current(screen));
        // Calls the letter web view's client directly with the link.
        Shadows.shadowOf(letter).getWebViewClient().shouldOverrideUrlLoading(letter, link);
        Intent opened = started(screen);
        // The link must start BaseWebAuthActivity.
        assertEquals(BaseWebAuthActivity.class.getName(), opened.getComponent().getClassName());
        FragmentActivity web = Robolectric.buildActivity(BaseWebAuthActivity.class, opened).setup().get();
        WebView[] shown = new WebView[1];
        // Waits until the web screen's web view has loaded exactly the expected address.
        BackendTestHost.await("the link's page", () -> (shown[0] = findWebView(web.getWindow().getDecorView())) != null
                && page.equals(Shadows.shadowOf(shown[0]).getLastLoadedUrl()));
    }

    @Test(timeout = 120_000)
    public void letterOfAFolderNotStoredShowsTheProtectedFolderText() throws Exception {
        Application app = MailScreens.signIn();

        // The letter's header names folder 2000, which nothing in this test stores.
        View page = open(app, 2000L);

        String text = app.getString(R.string.message_in_protected_folder);
        BackendTestHost.await("the protected-folder text", () -> page.findViewById(R.id.message_in_protected_folder) != null
                && text.contentEquals(((TextView) page.findViewById(R.id.message_in_protected_folder)).getText()));
    }

    /**
     * Signed in to the server with letter 100 in the Inbox, stored by the letter list's sync as the
     * mailbox does before a letter is opened; the Inbox's id.
     */
    private long syncInbox(Application app) throws Exception {
        return syncInbox(app, false);
    }

    /** As above, letter 100 a mailing list's when asked. */
    private long syncInbox(Application app, boolean newsletter) throws Exception {
        // Signs in, creates the Inbox and letter 100 on the server, and then loads the Inbox into
        // the app.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "100", FRIEND, MailScreens.LOGIN,
                "Lunch", 1700000000L, "See you at noon", "<p>See you at noon</p>", true);
        if (newsletter) {
            // Marked as a newsletter on the server; the unsubscribe test asks for this.
            backend.markNewsletter(MailScreens.LOGIN, "100");
        }
        return loadInbox(app);
    }

    /** The Inbox's letters loaded from the server and merged, as the letter list's sync does; the Inbox's id. */
    private static long loadInbox(Application app) throws Exception {
        CommonDataManager dataManager = CommonDataManager.from(app);
        // Builds the Inbox's network load command, runs it on the app's executor selector and
        // waits for it through BackendTestHost.loaded.
        BackendTestHost.loaded(new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager).createSyncCommand(
                new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager, MailBoxFolder.FOLDER_ID_INBOX, 0, 60),
                RequestInitiator.STANDARD, true).execute(ExecutorSelectors.getSelector()));
        return MailBoxFolder.FOLDER_ID_INBOX;
    }

    /** Opens letter 100 of the folder from its header, as the letter list does; the letter's page. */
    private static View open(Application app, long folderId) throws Exception {
        // The MailMessage holds letter 100's id, account, folder, subject, sender and date, and is
        // turned into a header whose intent opens the read screen.
        MailMessage letter = new MailMessage();
        letter.setId("100");
        letter.setAccountName(MailScreens.LOGIN);
        letter.setFolderId(folderId);
        letter.setSubject("Lunch");
        letter.setFrom("Anna <" + FRIEND + ">");
        letter.setDate(new Date(1700000000000L));
        return page(app, HeaderInfoBuilder.fromMessage(letter).getViewActivityIntent(app));
    }

    /** The screen the intent resolves to in the manifest, built and resumed; its letter's page. */
    public static View page(Application app, Intent intent) throws Exception {
        // Resolves the intent through the manifest and sets the resolved class on it before
        // building.
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(app, target.name);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
        // The pager gets the letter's page once the letter is loaded on the database thread.
        BackendTestHost.await("the resumed letter page", () -> page(screen) != null && page(screen).isResumed());

        // The read screen must not have finished itself while starting.
        assertFalse(screen.isFinishing());
        return page(screen).getView();
    }

    private static Fragment page(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Compares the exact class, so a subclass of MailViewFragment does not match. Returns
            // the first match, or null.
            if (fragment.getClass() == MailViewFragment.class) {
                return fragment;
            }
        }
        return null;
    }

    private static FragmentActivity activity(View page) {
        Context context = page.getContext();
        // Unwraps ContextWrapper layers until it reaches the FragmentActivity the page belongs to.
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    private static View withText(View view, String text) {
        // Depth-first search for the first TextView whose whole text equals the string. Visibility
        // is not checked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view of the view with the text, or null. */
    private static View shownText(View view, String text) {
        // Works like withText, but a TextView matches only when it is shown.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withTag(View view, Object tag) {
        // equals is called on the wanted tag, so views without a tag give false rather than
        // failing.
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

    /** Whether the screen's current page shows the letter: its subject and its loaded body. */
    private static boolean shows(FragmentActivity screen, String subject, String body) {
        // The subject is looked for among the current page's views, then the body in the data last
        // loaded into the page's web view. A missing page, subject or load gives false.
        View page = current(screen);
        WebView web = page == null || !shows(page, subject) ? null : findWebView(page);
        return web != null && Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null
                && Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains(body);
    }

    /** The view of the screen's current page. */
    private static View current(FragmentActivity screen) {
        // Picks the MailViewFragment whose message id equals the one ReadActivity reports, so
        // pages the pager keeps for neighbouring letters are skipped.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MailViewFragment && fragment.getView() != null && ((MailViewFragment) fragment).getMailMessageIdOrEmpty()
                    .equals(((ReadActivity) screen).getMailMessageId())) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** A finger drawn from right to left across the pager. */
    private static void swipeToNext(View pager) {
        // Down at 90% of the width, then eight moves 20 ms apart, each 10% further left, ending at
        // 10%, then up at 10% at 200 ms. That is 80% of the width in 0.2 seconds.
        long time = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE,
                    pager.getWidth() * (0.9f - 0.1f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
    }

    /** The part of the letter list's row with the subject that takes a tap. */
    private static View row(View view, String subject) {
        // Only TextViews with the subject id match, so other text with the same words is not
        // taken. From a match it climbs to the first parent with a click listener.
        if (view instanceof TextView && view.getId() == R.id.subject && subject.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), subject);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static WebView findWebView(View view) {
        // Depth-first search. Returns the first WebView found, or null.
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

    /**
     * True when some TextView under the view has exactly this text, whether or not it is shown.
     */
    public static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }
}
