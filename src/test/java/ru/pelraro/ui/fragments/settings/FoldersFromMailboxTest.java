/*
 * Drives the folder settings screen under Robolectric from a signed-in mailbox and checks each
 * change against the backend's folder list. openFolders puts Inbox and Work (5000) on the server,
 * syncs, and walks mailbox, account drawer, Mail and Folders; openNext builds each activity the
 * previous one started. Dialogs are found by fragment tag and polled until showing, their field is
 * the first EditText in the dialog's window, and a list row is the list's direct child holding a
 * name. The tests add, rename and delete a folder, have the server refuse a name, and open rename
 * on a name longer than the field.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.await;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.clickableParent;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.decor;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.findText;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * Folders made from the mailbox: drawer, Mail, Folders; the toolbar's add item, a row's rename and
 * delete buttons. Each change is made on the server and shown in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.ReturningUserApp.class)
public class FoldersFromMailboxTest {

    /**
     * An instance field, so each test gets its own backend, handed to the rule below with the
     * mail_api name.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
        MailScreens.tearDown();
    }

    @Test
    public void folderCreatedRenamedAndDeletedOnTheFoldersScreenFollowsOnTheServer() throws Exception {
        FragmentActivity folders = openFolders();
        ViewGroup list = folders.findViewById(R.id.folders_settings_list);
        // The list fills after the screen opens, so Work is polled in before anything changes.
        await(() -> findText(list, "Work"));

        // A name another folder has is refused by the dialog; a free one is created on the server.
        assertTrue(((Toolbar) folders.findViewById(R.id.folders_settings_toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_action_add_folder, 0));
        AlertDialog name = shownDialog(folders, "folder_name_dialog");
        input(name).setText("Work");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The taken name "Work" leaves the dialog open after the positive button, so the same
        // dialog is reused for the free name.
        assertTrue(name.isShowing());
        input(name).setText("Trips");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server gets the folder asynchronously; the list is then polled until it shows Trips
        // as well.
        BackendTestHost.await("the new folder on the server", () -> backend.getFolderNames(MailScreens.LOGIN).contains("Trips"));
        await(() -> findText(list, "Trips"));
        // The server keeps creation order: Inbox, Work, then Trips.
        assertEquals(Arrays.asList("Inbox", "Work", "Trips"), backend.getFolderNames(MailScreens.LOGIN));
        // Trips is checked under id 5001, after Work's 5000, and must be a user folder.
        long trips = 5001L;
        assertEquals("user", backend.getFolderType(MailScreens.LOGIN, trips));

        // row() climbs from the name to the list's direct child, where the rename button is.
        row(list, "Trips").findViewById(R.id.folders_settings_item_rename).performClick();
        AlertDialog rename = shownDialog(folders, "folder_name_dialog");
        input(rename).setText("Journeys");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The renamed folder keeps its place: the server's list reads Inbox, Work, then the new
        // name.
        BackendTestHost.await("the renamed folder on the server",
                () -> backend.getFolderNames(MailScreens.LOGIN).equals(Arrays.asList("Inbox", "Work", "Journeys")));
        // Polled together: the new name shown and the old one gone.
        await(() -> findText(list, "Journeys") != null && findText(list, "Trips") == null ? true : null);

        // The deleted folder's letter goes to the Trash.
        backend.putLetter(MailScreens.LOGIN, trips, "m1", "ann@mail.example", MailScreens.LOGIN, "Tickets", 1000L, "text", "", true);
        row(list, "Journeys").findViewById(R.id.folders_settings_item_delete).performClick();
        // The delete asks for confirmation in delete_folder_dialog, whose positive button carries
        // it out.
        shownDialog(folders, "delete_folder_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendTestHost.await("the folder gone from the server",
                () -> backend.getFolderNames(MailScreens.LOGIN).equals(Arrays.asList("Inbox", "Work")));
        // The letter put under Trips' id before the delete is now in the Trash folder on the
        // server.
        assertEquals(MailBoxFolder.FOLDER_ID_TRASH, backend.getLetter(MailScreens.LOGIN, "m1").getLong("folder"));
        await(() -> findText(list, "Journeys") == null ? true : null);
        // Work is left untouched by the delete.
        assertNotNull(findText(list, "Work"));
    }

    @Test
    public void folderTheServerRefusesIsReportedAndNotAdded() throws Exception {
        FragmentActivity folders = openFolders();
        await(() -> findText(folders.findViewById(R.id.folders_settings_list), "Work"));
        // Made elsewhere after the screen was filled: the dialog lets the name through, the server refuses it.
        backend.addFolder(MailScreens.LOGIN, 5001L, "Trips", "user", -1L);
        assertTrue(((Toolbar) folders.findViewById(R.id.folders_settings_toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_action_add_folder, 0));
        AlertDialog name = shownDialog(folders, "folder_name_dialog");
        input(name).setText("Trips");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal is reported by the add_folder_status_error toast, polled as the latest
        // toast.
        await(() -> folders.getString(R.string.add_folder_status_error).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The server still holds a single Trips, so the refused add made no second folder.
        assertEquals(Arrays.asList("Inbox", "Work", "Trips"), backend.getFolderNames(MailScreens.LOGIN));
    }

    @Test
    public void renameOfAFolderWhoseNameIsLongerThanTheFieldTakesOpensWithTheNameCut() throws Exception {
        // Made on the web, where names may be longer than the 32 characters the dialog's field takes.
        String name = "Receipts of the house and the garden";
        // Added to the server before openFolders, so the sync brings the long name into the app.
        backend.addFolder(MailScreens.LOGIN, 5001L, name, "user", -1L);
        FragmentActivity folders = openFolders();
        ViewGroup list = folders.findViewById(R.id.folders_settings_list);

        row(list, name).findViewById(R.id.folders_settings_item_rename).performClick();
        AlertDialog rename = shownDialog(folders, "folder_name_dialog");
        // The name has 36 characters; the field holds its first 32, "Receipts of the house and the
        // ga", with the cursor at the end, position 32.
        assertEquals(name.substring(0, 32), input(rename).getText().toString());
        assertEquals(32, input(rename).getSelectionEnd());
    }

    /**
     * Signs in, puts Inbox and Work on the server, runs one sync with the BECAME_ACTIVE event so
     * the app has them, then walks from the mailbox through the drawer's Mail entry to the Folders
     * screen, waiting for each target before tapping it.
     */
    private FragmentActivity openFolders() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.addFolder(MailScreens.LOGIN, 5000L, "Work", "user", -1L);
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup().get();
        clickableParent(await(() -> findText(decor(mailbox), MailScreens.LOGIN))).performClick();
        View drawer = await(() -> {
            Fragment fragment = mailbox.getSupportFragmentManager().findFragmentByTag("account_drawer");
            return fragment == null ? null : fragment.getView();
        });
        clickableParent(await(() -> findText(drawer, "Mail"))).performClick();
        Activity mail = openNext();
        clickableParent(await(() -> findText(decor(mail), "Folders"))).performClick();
        return (FragmentActivity) openNext();
    }

    /**
     * Polls the fragment under the given tag until it exists, has a dialog and that dialog is
     * showing, then returns the dialog as an AlertDialog; a fragment under the tag that is not a
     * DialogFragment fails the cast.
     */
    private static AlertDialog shownDialog(FragmentActivity screen, String tag) {
        return await(() -> {
            DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()
                    ? (AlertDialog) fragment.getDialog() : null;
        });
    }

    private static EditText input(AlertDialog dialog) {
        return firstEditText(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first EditText in the tree, the view itself included; null when
     * there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls until the name is on screen, then climbs to the ancestor whose parent is the list,
     * which holds that row's rename and delete buttons.
     */
    private static View row(ViewGroup list, String name) {
        View row = await(() -> findText(list, name));
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Builds the activity the previous screen started: an explicit intent names its class, an
     * implicit one is resolved through the package manager, and a class that cannot be loaded
     * fails the test.
     */
    private Activity openNext() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        try {
            String name = next.getComponent() != null ? next.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
