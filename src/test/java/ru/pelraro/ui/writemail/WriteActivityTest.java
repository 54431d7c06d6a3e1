/*
 * Robolectric tests that drive WriteActivity against a backend object served by the
 * BackendTestHost rule, after the Before method signs a user in. Each test builds the screen,
 * fills its fields through their views and taps the send menu item. It then polls with
 * BackendTestHost.await until the backend holds the letter and the application has no bound
 * service connection left, and finally reads the letter back over HTTP. Pickers are driven by
 * clicking the attach button and relaying the started activity's result. Two content providers
 * serve files from external storage, and helpers search view trees depth first for a button or a
 * text.
 */
package ru.pelraro.ui.writemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.my.mail.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.filemanager.GalleryMediaFragment;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import standin.backend.MailBackendStandIn;

/**
 * The writing screen as the app opens it (the manifest's application, a signed-in account): what
 * is typed into its fields goes to the outbox when the send action is tapped, and the sending
 * service sends it, with the files picked in another app and in the app's gallery; other apps
 * reach it with what they share and with mailto links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class WriteActivityTest {

    /**
     * Created for each test and handed to the rule below; tests ask it for accounts, session
     * tokens, its host and the letters in each folder.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    /**
     * JUnit rule that wraps each test around the backend above, under the name given as its second
     * argument.
     */
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    private Application app;

    /**
     * Runs before each test; MailScreens.signIn returns the Application that every test and helper
     * uses.
     */
    @Before
    public void signIn() {
        app = MailScreens.signIn();
    }

    @After
    public void waitForPushUpdates() throws InterruptedException {
        // System properties live for the whole JVM, so the flag set by tests that need real bound
        // services is cleared before the next test runs.
        System.clearProperty("robolectric.bindRealServices");
        PushUpdates.awaitLaunched();
        MailScreens.tearDown();
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void letterWrittenFromTheMailboxReachesSentAndBothRecipients() throws Exception {
        // The sending service is started as Android starts a bound service: bound, created, handed its binder.
        System.setProperty("robolectric.bindRealServices", "true");
        // The sender and both recipients need accounts on the backend before anything is sent or
        // checked.
        backend.addAccount(MailScreens.LOGIN, "secret");
        backend.addAccount("ann@mail.example", "a");
        backend.addAccount("bob@mail.example", "b");
        WriteActivity screen = fromMailbox();
        // The fields live in the fragment tagged write_fragment, and every test reaches them
        // through its view.
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        // As typed: the comma makes the first address a bubble.
        AutoCompleteTextView to = ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText();
        to.setText("ann@mail.example");
        to.append(",");
        // Bob's address is left without a trailing comma, yet the test expects him to receive the
        // letter as the second recipient.
        to.append("bob@mail.example");
        ((EditText) fields.findViewById(R.id.subject)).setText("Lunch");
        ((EditText) fields.findViewById(R.id.mailbox_create_new_body)).setText("See you at noon");
        // clickMenuItem returns true when the activity handled the send item; sending goes on
        // afterwards, so the checks below poll.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));

        // Until the letter has arrived and the sending service has let go of its connection (its work is over).
        BackendTestHost.await("the delivered letter", () -> backend.getLetterIds("bob@mail.example", MailBoxFolder.FOLDER_ID_INBOX).size() == 1
                && shadowOf(app).getBoundServiceConnections().isEmpty());
        // Ann's copy is not awaited; it is checked once the wait on Bob's copy and the released
        // connection has ended.
        assertEquals(1, backend.getLetterIds("ann@mail.example", MailBoxFolder.FOLDER_ID_INBOX).size());
        // The sender's Sent folder must hold exactly one letter, and its subject must be the typed
        // one.
        List<String> sent = backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_SENT);
        assertEquals(1, sent.size());
        assertEquals("Lunch", backend.getLetter(MailScreens.LOGIN, sent.get(0)).getString("subject"));
    }

    @Test
    public void sendQueuesTheTypedLetterInTheOutbox() throws Exception {
        // The write helper fills the fields and taps send without waiting.
        WriteActivity screen = write("friend@mail.example", "Hello", "See you at noon");

        // The sizes check and the outbox insert run on the app's worker threads.
        BackendTestHost.await("the sent screen's end", screen::isFinishing);
        // outbox reads the app's database directly; no backend account was added in this test, and
        // only the queued row is checked.
        List<SendMessagePersistParamsImpl> outbox = outbox();
        assertEquals(1, outbox.size());
        SendMessagePersistParamsImpl letter = outbox.get(0);
        assertEquals(MailScreens.LOGIN, letter.getLogin());
        // The recipient is stored with angle brackets around the typed address.
        assertEquals("<friend@mail.example>", letter.getTo());
        assertEquals("Hello", letter.getSubject());
        assertEquals("See you at noon", letter.getMessageBodyPlain());
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void textAndFileSharedFromAnotherAppAreSentAsALetter() throws Exception {
        // Only tests that set this flag run the sending service as a real bound service; the After
        // method clears it again.
        System.setProperty("robolectric.bindRealServices", "true");
        backend.addAccount(MailScreens.LOGIN, "secret");
        backend.addAccount("ann@mail.example", "a");
        // Signs the app in with a session token the backend opened for the sender.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        File card = new File(Environment.getExternalStorageDirectory(), "card.txt");
        // A three-byte file to share as the stream.
        Files.write(card.toPath(), new byte[] {7, 8, 9});
        // ACTION_SEND of type text/plain carrying the file's Uri, a subject and a text.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(card))
                .putExtra(Intent.EXTRA_SUBJECT, "Recipe").putExtra(Intent.EXTRA_TEXT, "Two eggs, one cup of flour");
        WriteActivity screen = openFromAnotherApp(share);
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        RecyclerView attached = fields.findViewById(R.id.attachments_gallery);
        // The shared file joins the attachments list after setup returns, so the test waits for
        // one item before sending.
        BackendTestHost.await("the shared file", () -> attached.getAdapter().getItemCount() == 1);
        ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText("ann@mail.example");
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));

        BackendTestHost.await("the delivered letter", () -> backend.getLetterIds("ann@mail.example", MailBoxFolder.FOLDER_ID_INBOX).size() == 1
                && shadowOf(app).getBoundServiceConnections().isEmpty());
        JSONObject letter = backend.getLetter("ann@mail.example", backend.getLetterIds("ann@mail.example", MailBoxFolder.FOLDER_ID_INBOX).get(0));
        assertEquals("Recipe", letter.getString("subject"));
        // The shared text becomes the body, and the shared subject becomes the subject.
        assertEquals("Two eggs, one cup of flour", letter.getJSONObject("body").getString("text"));
        // Attachments are read from the letter as the server gives it to the recipient.
        JSONArray files = letterOnServer("ann@mail.example").getJSONObject("attaches").getJSONArray("list");
        assertEquals(1, files.length());
        assertEquals("card.txt", files.getJSONObject(0).getString("name"));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void draftSavedOnLeavingIsReopenedAndSent() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        backend.addAccount(MailScreens.LOGIN, "secret");
        backend.addAccount("ann@mail.example", "a");
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // Opened with an explicit intent and no extras, as an empty letter.
        WriteActivity screen = Robolectric.buildActivity(WriteActivity.class, new Intent(app, WriteActivity.class)).setup().get();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText("ann@mail.example");
        ((EditText) fields.findViewById(R.id.subject)).setText("Plan");
        ((EditText) fields.findViewById(R.id.mailbox_create_new_body)).setText("First draft");
        // The attach button's other-app choice; the file comes back as the picker's result.
        ShadowActivity.IntentForResult pick = pick(screen, fields, R.id.pick_other_app);
        File plan = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        Files.write(plan.toPath(), new byte[] {1, 2, 3});
        Intent picked = new Intent();
        // A ClipData with an empty label and the file's Uri as its one item.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(plan)));
        // Relays the result to the screen as a finishing picker would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        RecyclerView attached = fields.findViewById(R.id.attachments_gallery);
        BackendTestHost.await("the file attached", () -> attached.getAdapter().getItemCount() == 1);
        // Leaving a typed letter asks whether to save it; the wait looks for a dialog that holds a
        // view with the yes text.
        screen.onBackPressed();
        BackendTestHost.await("the save question", () -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.yes)) != null);
        // Clicking yes saves the draft; the wait needs the server's Drafts folder to hold one
        // letter and the service to be unbound.
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.yes)).performClick());
        BackendTestHost.await("the saved draft", () -> backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS).size() == 1
                && shadowOf(app).getBoundServiceConnections().isEmpty());

        // The Drafts folder's row opens the draft in the write screen, as the letter list does.
        String draftId = backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS).get(0);
        // The draft message carries only id, account, folder and subject, from which
        // HeaderInfoBuilder.fromMessage builds the header info that the parameters carry.
        MailMessage draft = new MailMessage();
        draft.setId(draftId);
        draft.setAccountName(MailScreens.LOGIN);
        draft.setFolderId(MailBoxFolder.FOLDER_ID_DRAFTS);
        draft.setSubject("Plan");
        // startActivity treats an implicit intent as having CATEGORY_DEFAULT, so the category is
        // added here for resolution to match the same manifest filters. The cast picks the
        // Serializable overload of putExtra.
        Intent open = WriteActivity.createIntentForResId(app, R.string.action_draft).addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("extra_new_mail_params", (Serializable) new NewMailParameters.Builder()
                        .setHeaderInfo(HeaderInfoBuilder.fromMessage(draft)).build());
        // The activity class comes from the manifest's resolution, and the intent is made explicit
        // to that class before the activity is built.
        String target = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        Activity reopened = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), open.setClassName(app, target)).setup().get();
        View draftFields = ((androidx.fragment.app.FragmentActivity) reopened).getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        EditText body = draftFields.findViewById(R.id.mailbox_create_new_body);
        RecyclerView kept = draftFields.findViewById(R.id.attachments_gallery);
        // contains rather than equals, so the check passes whatever else the body holds around the
        // draft's text; the saved attachment must come back as well.
        BackendTestHost.await("the draft's text and file", () -> body.getText().toString().contains("First draft")
                && kept.getAdapter().getItemCount() == 1);
        body.setText("Final text");
        assertTrue(shadowOf(reopened).clickMenuItem(R.id.toolbar_action_send));

        BackendTestHost.await("the delivered letter", () -> backend.getLetterIds("ann@mail.example", MailBoxFolder.FOLDER_ID_INBOX).size() == 1
                && shadowOf(app).getBoundServiceConnections().isEmpty());
        JSONObject letter = backend.getLetter("ann@mail.example", backend.getLetterIds("ann@mail.example", MailBoxFolder.FOLDER_ID_INBOX).get(0));
        assertEquals("Plan", letter.getString("subject"));
        assertEquals("Final text", letter.getJSONObject("body").getString("text"));
        // Sending the reopened draft leaves the Drafts folder empty.
        assertTrue(backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_DRAFTS).isEmpty());
        JSONArray files = letterOnServer("ann@mail.example").getJSONObject("attaches").getJSONArray("list");
        assertEquals(1, files.length());
        assertEquals("plan.txt", files.getJSONObject(0).getString("name"));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void picturesPickedInAnotherAppAndInTheGalleryGoWithTheLetter() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        backend.addAccount(MailScreens.LOGIN, "secret");
        backend.addAccount("friend@mail.example", "f");
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // The device's media store holds the two pictures of its camera folder.
        picture("DCIM/hill.jpg");
        // Each call writes an 800 x 600 JPEG; the DCIM part of the name makes picture create that
        // folder.
        picture("DCIM/lake.jpg");
        // Queries to the media store's authority now go to CameraFolderMedia.
        Robolectric.setupContentProvider(CameraFolderMedia.class, MediaStore.AUTHORITY);
        // The media read permissions are granted to the app before the gallery opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        WriteActivity screen = Robolectric.buildActivity(WriteActivity.class, new Intent(app, WriteActivity.class)).setup().get();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText("friend@mail.example");
        ((EditText) fields.findViewById(R.id.subject)).setText("Photos");
        ShadowActivity.IntentForResult open = pick(screen, fields, R.id.pick_other_app);
        // The other-app choice starts ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        // The other app answers with the picture picked there.
        Intent answer = new Intent();
        // sea.jpg lies at the storage root, outside DCIM, so the gallery's list never shows it.
        answer.setClipData(ClipData.newRawUri("", Uri.fromFile(picture("sea.jpg"))));
        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, answer);
        RecyclerView attached = fields.findViewById(R.id.attachments_gallery);
        BackendTestHost.await("the other app's picture attached", () -> attached.getAdapter().getItemCount() == 1);

        // The app's gallery: the camera folder, a picture in it, done.
        open = pick(screen, fields, R.id.pick_gallery);
        // The attach button again, now with the gallery choice; the gallery screen is built from
        // the component of the intent the write screen started, with that same intent.
        FragmentActivity gallery = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(open.intent.getComponent().getClassName()).asSubclass(Activity.class), open.intent).setup().get();
        // First comes the folder list, then the folder's pictures. The second callable yields null
        // while browser_content holds any other fragment, so firstRow keeps waiting until
        // GalleryMediaFragment is there.
        assertTrue(firstRow(() -> gallery.findViewById(R.id.w)).performClick());
        assertTrue(firstRow(() -> gallery.getSupportFragmentManager().findFragmentById(R.id.browser_content) instanceof GalleryMediaFragment
                ? gallery.getSupportFragmentManager().findFragmentById(R.id.browser_content).getView().findViewById(R.id.w) : null).performClick());
        // done ends the gallery, and its result code and intent are handed to the write screen as
        // a finished activity's result.
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.done));
        shadowOf(screen).receiveResult(open.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Two attachments: sea.jpg from the other app and one DCIM picture.
        BackendTestHost.await("both pictures attached", () -> attached.getAdapter().getItemCount() == 2);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));

        // The sizes check of the pictures ends and its progress goes with it; the letter reaches
        // the friend with both files.
        BackendTestHost.await("the sent screen's end", screen::isFinishing);
        // No fragment tagged scale_progress_dialog remains once the screen is finishing.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("scale_progress_dialog"));
        BackendTestHost.await("the delivered letter", () -> backend.getLetterIds("friend@mail.example", MailBoxFolder.FOLDER_ID_INBOX).size() == 1
                && shadowOf(app).getBoundServiceConnections().isEmpty());
        JSONArray files = letterOnServer("friend@mail.example").getJSONObject("attaches").getJSONArray("list");
        assertEquals(2, files.length());
        // The other app's picture is listed first.
        assertEquals("sea.jpg", files.getJSONObject(0).getString("name"));
        // Each uploaded size equals its file's byte length. The second name is looked up in DCIM
        // because File.listFiles gives no fixed order, so the first gallery row may be hill.jpg or
        // lake.jpg.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "sea.jpg").length(), files.getJSONObject(0).getLong("size"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/" + files.getJSONObject(1).getString("name")).length(),
                files.getJSONObject(1).getLong("size"));
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void filesThePickerHandsFromAProviderGoWithTheLetter() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        backend.addAccount(MailScreens.LOGIN, "secret");
        backend.addAccount("friend@mail.example", "f");
        Robolectric.setupContentProvider(PickedDocuments.class, "documents.example");
        // fromMailbox signs the sender in itself, so this test has no separate signIn.
        WriteActivity screen = fromMailbox();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText("friend@mail.example");
        ShadowActivity.IntentForResult open = pick(screen, fields, R.id.pick_other_app);
        // The picker answers with two documents of another app's provider, which opens them as file descriptors.
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), new byte[] {1, 2});
        Files.write(new File(Environment.getExternalStorageDirectory(), "plan.txt").toPath(), new byte[] {3, 4, 5});
        // notes.txt holds 2 bytes and plan.txt 3, so their sizes tell them apart; the ClipData
        // lists notes first, then plan.
        ClipData documents = ClipData.newRawUri("", Uri.parse("content://documents.example/notes.txt"));
        documents.addItem(new ClipData.Item(Uri.parse("content://documents.example/plan.txt")));
        Intent answer = new Intent();
        answer.setClipData(documents);
        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, answer);
        RecyclerView attached = fields.findViewById(R.id.attachments_gallery);
        BackendTestHost.await("both files attached", () -> attached.getAdapter().getItemCount() == 2);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));

        BackendTestHost.await("the delivered letter", () -> backend.getLetterIds("friend@mail.example", MailBoxFolder.FOLDER_ID_INBOX).size() == 1
                && shadowOf(app).getBoundServiceConnections().isEmpty());
        JSONArray files = letterOnServer("friend@mail.example").getJSONObject("attaches").getJSONArray("list");
        assertEquals(2, files.length());
        assertEquals("notes.txt", files.getJSONObject(0).getString("name"));
        // 3 is plan.txt's byte count, so the second attachment is plan.txt.
        assertEquals(3, files.getJSONObject(1).getLong("size"));
    }

    /** Another app's documents: the shared storage's files, named and sized, opened as file descriptors. */
    public static class PickedDocuments extends CameraFolderMedia {
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            File file = new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {file.getName(), file.length()});
            return cursor;
        }

        /**
         * Opens the same file read-only whatever mode is asked; a missing file throws
         * FileNotFoundException.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void bigPictureGoesInTheSizePickedBeforeSending() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        backend.addAccount(MailScreens.LOGIN, "secret");
        backend.addAccount("friend@mail.example", "f");
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        WriteActivity screen = Robolectric.buildActivity(WriteActivity.class, new Intent(app, WriteActivity.class)).setup().get();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText("friend@mail.example");
        ((EditText) fields.findViewById(R.id.subject)).setText("Photo");
        ShadowActivity.IntentForResult open = pick(screen, fields, R.id.pick_other_app);
        // A camera's picture of 2000 x 1500 (its grain keeps it large as a JPEG).
        int[] grain = new int[2000 * 1500];
        // 2000 x 1500 gives 3,000,000 pixels, and seed 1 yields the same pixels on every run.
        Random random = new Random(1);
        for (int i = 0; i < grain.length; i++) {
            // The alpha byte is set to 0xff over a random 24-bit colour, so every pixel is opaque.
            grain[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Compressed as a JPEG at quality 90.
            Bitmap.createBitmap(grain, 2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent answer = new Intent();
        answer.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, answer);
        RecyclerView attached = fields.findViewById(R.id.attachments_gallery);
        BackendTestHost.await("the picture attached", () -> attached.getAdapter().getItemCount() == 1);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));

        // The sizes it can go in (small, medium, as it is), each with its weight: the small one.
        TextView[] small = new TextView[1];
        // The one-element array lets the lambda keep the view it found. The label starts with
        // "Small, " followed by its weight, so only that prefix is matched.
        BackendTestHost.await("the picture sizes", () -> ShadowDialog.getLatestDialog() != null
                && (small[0] = startingWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Small, ")) != null);
        // The label's parent is the list row, and the row's parent is the ListView.
        View row = (View) small[0].getParent();
        ListView sizes = (ListView) row.getParent();
        assertEquals(3, sizes.getAdapter().getCount());
        // Clicks the row with its own position and id, as a tap on it would.
        assertTrue(sizes.performItemClick(row, sizes.getPositionForView(row), sizes.getItemIdAtPosition(sizes.getPositionForView(row))));

        BackendTestHost.await("the delivered letter", () -> backend.getLetterIds("friend@mail.example", MailBoxFolder.FOLDER_ID_INBOX).size() == 1
                && shadowOf(app).getBoundServiceConnections().isEmpty());
        JSONArray files = letterOnServer("friend@mail.example").getJSONObject("attaches").getJSONArray("list");
        assertEquals(1, files.length());
        assertEquals("photo.jpg", files.getJSONObject(0).getString("name"));
        // The download link needs the recipient's session token appended.
        try (InputStream in = new URL(files.getJSONObject(0).getJSONObject("href").getString("download")
                + "&access_token=" + backend.openSession("friend@mail.example")).openStream()) {
            Bitmap received = BitmapFactory.decodeStream(in);
            // 2000 x 1500 comes back as 500 x 375: both sides divided by 4, keeping the 4:3 ratio.
            assertEquals(500, received.getWidth());
            assertEquals(375, received.getHeight());
        }
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void aPictureGoneBeforeSendingKeepsTheLetterInTheOutboxWithTheNotSentNotice() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        backend.addAccount(MailScreens.LOGIN, "secret");
        backend.addAccount("friend@mail.example", "f");
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        WriteActivity screen = Robolectric.buildActivity(WriteActivity.class, new Intent(app, WriteActivity.class)).setup().get();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText("friend@mail.example");
        ((EditText) fields.findViewById(R.id.subject)).setText("Photo");
        ShadowActivity.IntentForResult open = pick(screen, fields, R.id.pick_other_app);
        // An 800 x 600 JPEG at the storage root, attached and then deleted before sending.
        File photo = picture("gone.jpg");
        Intent answer = new Intent();
        answer.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, answer);
        RecyclerView attached = fields.findViewById(R.id.attachments_gallery);
        BackendTestHost.await("the picture attached", () -> attached.getAdapter().getItemCount() == 1);
        // The picture is deleted in the other app before the letter goes.
        assertTrue(photo.delete());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));

        // outbox() queries again on each poll; the first row must reach SERVER_ERROR and the
        // service must be unbound.
        BackendTestHost.await("the letter's failed send", () -> !outbox().isEmpty() && outbox().get(0).getState() == SendMessageState.SERVER_ERROR
                && shadowOf(app).getBoundServiceConnections().isEmpty());
        // The letter reached neither the recipient's Inbox nor the sender's Sent folder.
        assertTrue(backend.getLetterIds("friend@mail.example", MailBoxFolder.FOLDER_ID_INBOX).isEmpty());
        assertTrue(backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_SENT).isEmpty());
        List<Notification> notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notices.size());
        // Exactly one notification, and its text is the send-error string.
        assertEquals(app.getString(R.string.sending_message_error), notices.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The friend's Inbox letter as the server gives it to the friend's app. */
    private JSONObject letterOnServer(String email) throws Exception {
        // Takes the first Inbox letter, so callers read it only after exactly one has arrived; the
        // request carries the letter id and the recipient's session token.
        String id = backend.getLetterIds(email, MailBoxFolder.FOLDER_ID_INBOX).get(0);
        URL url = new URL("http://" + backend.getHost() + "/api/v1/messages/message?id=" + id
                + "&access_token=" + backend.openSession(email));
        try (InputStream in = url.openStream()) {
            // The response is read whole as UTF-8, and only its body object is returned, from
            // which the tests read attaches.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("body");
        }
    }

    @Test
    public void moneyTransferLeftUnpaidAttachesNoMoney() throws Exception {
        // Points the app's money_send address at the backend's host; the assertion below checks
        // that the form's page comes from there.
        BackendTestHost.pointAt(app, backend.getHost(), "money_send");
        WriteActivity screen = Robolectric.buildActivity(WriteActivity.class, new Intent(app, WriteActivity.class)).setup().get();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        // The money choice of the attach picker.
        ShadowActivity.IntentForResult open = pick(screen, fields, R.id.pick_money);
        FragmentActivity money = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(open.intent.getComponent().getClassName()).asSubclass(Activity.class), open.intent).setup().get();
        WebView page = money.findViewById(R.id.authorized_web_view);
        // Waits until the web view has loaded any URL.
        BackendTestHost.await("the transfer's form", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://" + backend.getHost() + "/?"));

        // Back before paying: the form closes with no money for the letter.
        money.onBackPressed();
        BackendTestHost.await("the closed form", money::isFinishing);
        // Going back before paying finishes the form with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(money).getResultCode());
        shadowOf(screen).receiveResult(open.intent, shadowOf(money).getResultCode(), shadowOf(money).getResultIntent());
        // Relaying the cancelled result leaves the attachments list empty.
        assertEquals(0, ((RecyclerView) fields.findViewById(R.id.attachments_gallery)).getAdapter().getItemCount());
    }

    /** The attach button, then a choice of its picker: the screen it starts for a result. */
    private static ShadowActivity.IntentForResult pick(WriteActivity screen, View fields, int choice) {
        // The attach button must handle the click.
        assertTrue(fields.findViewById(R.id.add_attach_btn).performClick());
        // The choices are a fragment tagged PICKER_DIALOG, and its view must exist before a choice
        // can be found in it.
        BackendTestHost.await("the attach choices", () -> screen.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG") != null
                && screen.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG").getView() != null);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("PICKER_DIALOG").getView().findViewById(choice).performClick());
        // The one-element array lets the lambda hand out the intent it polled.
        ShadowActivity.IntentForResult[] open = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult takes the entry off the shadow's queue, so each started
        // intent is returned once.
        BackendTestHost.await("the picker's screen", () -> (open[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        return open[0];
    }

    /** The first row of a list once it is laid out (the screen's frames move with the clock). */
    private static View firstRow(Callable<RecyclerView> list) throws Exception {
        // Each poll advances the main looper's clock by 20 ms, which runs frames and posted work.
        BackendTestHost.await("the list's rows", () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // The callable is called anew each time because the list may be created or swapped
            // while waiting; null counts as not ready.
            return list.call() != null && list.call().getChildCount() > 0;
        });
        // Returns null if the list is gone after the wait.
        return list.call() == null ? null : list.call().getChildAt(0);
    }

    /** The device's media store: the pictures of the shared storage's folder DCIM, one camera folder. */
    public static class CameraFolderMedia extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
            for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < files.length; i++) {
                // Values follow the column list below: id i+1, bucket 1 named Camera, path, date
                // taken in milliseconds, date modified in seconds, orientation 0, size, then width
                // 800 and height 600, which match the bitmaps picture writes.
                Object[] values = {i + 1, 1, "Camera", files[i].getPath(), files[i].lastModified(), files[i].lastModified() / 1000,
                        0, files[i].length(), 800, 600};
                MatrixCursor.RowBuilder row = cursor.newRow();
                // Each requested column takes the value at its index in this list; a column
                // outside these ten gives index -1 and throws ArrayIndexOutOfBoundsException.
                for (String column : projection) {
                    row.add(values[Arrays.asList(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
                            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,
                            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.MediaColumns.SIZE,
                            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT).indexOf(column)]);
                }
            }
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The older overload passes on to the Bundle one, so a subclass that overrides that
            // one serves both.
            return query(uri, projection, (Bundle) null, null);
        }

        @Override
        public boolean onCreate() {
            // The provider is ready at once.
            return true;
        }

        /**
         * The remaining operations change nothing: no type, no inserted Uri, and zero rows deleted
         * or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    private File picture(String name) throws Exception {
        // The name may hold folders, as in DCIM/hill.jpg, and mkdirs creates them first.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 800 x 600 bitmap saved as a JPEG at quality 90.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void mailtoLinkOpensALetterToItsAddress() {
        WriteActivity screen = openFromAnotherApp(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:bob@mail.example?subject=Hi")));

        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        // shows searches the To view's tree for a text equal to the address.
        assertTrue(shows(fields.findViewById(R.id.to), "bob@mail.example"));
        assertEquals("Hi", ((EditText) fields.findViewById(R.id.subject)).getText().toString());
    }

    /** The screen Android starts for another app's intent: the one the manifest's filters resolve it to. */
    private WriteActivity openFromAnotherApp(Intent intent) {
        // Resolution with flags 0 goes through the manifest's intent filters.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // The activity must exist and be exported, since another app may start only exported
        // activities.
        assertTrue(target != null && target.activityInfo.exported);
        // Made explicit so the built activity gets the resolved component along with the intent's
        // extras.
        intent.setClassName(app, target.activityInfo.name);
        try {
            // The cast requires the resolved activity to be a WriteActivity.
            return (WriteActivity) Robolectric.buildActivity(
                    Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A resolved class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void letterOfAnImapAccountGoesThroughItsSmtpServer() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        // Port 0 in both setups leaves the choice of port to the system, and the real ports are
        // read back for the provider info below.
        GreenMail server = new GreenMail(new ServerSetup[] {new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)});
        server.start();
        try {
            // A mailbox on the local server with the same login and password as the app's account.
            server.setUser(MailScreens.LOGIN, MailScreens.LOGIN, "secret");
            // The IMAP account as its sign-in leaves it: its password, its provider's servers, an IMAP profile.
            Account account = new Account(MailScreens.LOGIN, "com.my.mail");
            AccountManager.get(app).setPassword(account, "secret");
            AccountManager.get(app).setUserData(account, "key_provider_info", "{\"servers\":{\"imap\":[{\"hostname\":\"127.0.0.1\",\"port\":"
                    + server.getImap().getPort() + ",\"ssl\":false,\"starttls\":false}],\"smtp\":[{\"hostname\":\"127.0.0.1\",\"port\":"
                    + server.getSmtp().getPort() + ",\"ssl\":false,\"starttls\":false}]}}");
            CommonDataManager dataManager = CommonDataManager.from(app);
            // A profile for the login, switched to the IMAP transport.
            MailboxProfile profile = dataManager.createProfileFromLogin(MailScreens.LOGIN).switchTransport(MailboxProfile.TransportType.IMAP);
            // Runs the session update through the app's RequestArbiter; idling the main looper
            // afterwards runs the work posted to it before the account is set.
            new UpdateSessionWithProfileCmd(app, profile).execute(Locator.locate(app, RequestArbiter.class));
            ShadowLooper.idleMainLooper();
            dataManager.setAccount(profile);

            // The send goes through write, which does not wait.
            write("friend@test.example", "Lunch", "See you at noon");

            // Done when the local server holds one message for the recipient and the service is
            // unbound.
            BackendTestHost.await("the delivered letter", () -> server.getReceivedMessagesForDomain("friend@test.example").length == 1
                    && shadowOf(app).getBoundServiceConnections().isEmpty());
            assertEquals("Lunch", server.getReceivedMessagesForDomain("friend@test.example")[0].getSubject());
        } finally {
            // Stopped in finally so the servers close even when an assertion fails.
            server.stop();
        }
    }

    @Test
    @Config(application = BackendTestHost.ReturningUserApp.class)
    public void anInvalidAddressKeepsTheLetterOut() throws Exception {
        backend.addAccount(MailScreens.LOGIN, "secret");
        WriteActivity screen = fromMailbox();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        // Typed key by key, with no separator.
        AutoCompleteTextView to = ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText();
        // Appended one character at a time, as keys would be; without a comma, no address is split
        // off.
        for (char key : "bob-at-mail".toCharArray()) {
            to.append(String.valueOf(key));
        }
        ((EditText) fields.findViewById(R.id.subject)).setText("Hello");
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));

        String error = app.getString(R.string.new_mail_field_to_error_single);
        // The error may appear anywhere in the window, so the whole decor view is searched.
        BackendTestHost.await("the address error", () -> shows(screen.getWindow().getDecorView(), error));
        // The screen stays open, nothing is queued, and nothing reaches Sent.
        assertFalse(screen.isFinishing());
        assertTrue(outbox().isEmpty());
        assertTrue(backend.getLetterIds(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_SENT).isEmpty());
    }

    /** The writing screen opened by the mailbox's compose button, the account signed in on the server. */
    private WriteActivity fromMailbox() throws Exception {
        // Signs the app in with the session token the backend opens for the sender.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup().get();
        // The button may not exist right after setup, so the search repeats until it is found.
        BackendTestHost.await("the compose button", () -> composeButton(mailbox.getWindow().getDecorView()) != null);
        assertTrue(composeButton(mailbox.getWindow().getDecorView()).performClick());
        // The intent the click started is built into its activity, and the cast requires that
        // activity to be a WriteActivity.
        Intent open = shadowOf(mailbox).getNextStartedActivity();
        return (WriteActivity) Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
    }

    private static WriteActivity write(String to, String subject, String body) {
        // Static, so the application comes from RuntimeEnvironment rather than the app field.
        WriteActivity screen = Robolectric.buildActivity(WriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class)).setup().get();
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        ((CompoundLetterView) fields.findViewById(R.id.to)).getEditText().setText(to);
        ((EditText) fields.findViewById(R.id.subject)).setText(subject);
        ((EditText) fields.findViewById(R.id.mailbox_create_new_body)).setText(body);
        // Returns right after the tap; callers wait for whatever they need.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.toolbar_action_send));
        return screen;
    }

    private List<SendMessagePersistParamsImpl> outbox() throws Exception {
        // Reads every outbox row from the app's database named by that authority, anew on each
        // call, so polling sees new rows.
        return OrmContentProvider.getDataBaseHelper(app, "com.my.mailbox.content")
                .obtainDao(SendMessagePersistParamsImpl.class).queryForAll();
    }

    /** The mailbox's bottom bar button that opens a new letter. */
    private static View composeButton(View view) {
        // Depth first, parent before children: returns the first ImageView whose drawable its
        // shadow reports as created from new_email_btn, or null.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.new_email_btn) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = composeButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth first like composeButton: returns the first TextView whose text starts with the
     * prefix, or null.
     */
    private static TextView startingWith(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = startingWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True when withText finds a match anywhere under the view.
     */
    private static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the whole text character by character, so only an exact match
        // counts.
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
}
