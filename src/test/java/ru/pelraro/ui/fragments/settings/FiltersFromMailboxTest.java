/*
 * Drives the filter screens under Robolectric from a signed-in mailbox and checks each change
 * against the filters the backend stores. openFilters signs in, puts Inbox, Work (5000) and Trips
 * (5001) on the backend, syncs, and walks mailbox, account drawer, Mail and Filters. openNext
 * builds each activity the previous screen started, since Robolectric only records launches. Each
 * test works the toolbar menu, the folder chooser and the sender field, then polls both the
 * backend and the visible list until they agree; await, findText, decor and clickableParent are
 * taken from SettingsFromMailboxTest.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.await;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.clickableParent;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.decor;
import static ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest.findText;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.MailSyncAdapter;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.util.push.PushUpdates;
import standin.backend.MailBackendStandIn;

/**
 * A filter made from the mailbox: drawer, Mail, Filters, the new-filter item; the save item stays
 * off until senders are typed; the saved filter is on the server and listed on the filters screen.
 * A row's delete drops its filter on the server and from the list; a tapped row shows its filter, whose edit item
 * opens the editor, and the changed filter is saved on the server and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.ReturningUserApp.class)
public class FiltersFromMailboxTest {

    /**
     * An instance field, so JUnit's new instance per test gives each test its own backend, which
     * the rule below receives with the mail_api name.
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
    public void newFilterMovingTwoSendersIsOnTheServerAndListed() throws Exception {
        Activity filters = openFilters();
        // performIdentifierAction returns whether the item was handled, so the assertion fails if
        // the new-filter item is missing or ignored.
        assertTrue(((CustomToolbar) filters.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_action_new_filter, 0));
        Activity add = openNext();
        Menu menu = ((CustomToolbar) add.findViewById(R.id.toolbar)).getMenu();

        // Opens the folder chooser; the latest dialog is polled until it shows and holds a "Work"
        // text.
        assertTrue(add.findViewById(R.id.moveTo).performClick());
        View work = await(() -> {
            Dialog chooser = ShadowDialog.getLatestDialog();
            return chooser != null && chooser.isShowing() ? findText(chooser.getWindow().getDecorView(), "Work") : null;
        });
        // Climbs from the text to the ListView's direct child, the row view that
        // getPositionForView and performItemClick expect; clicking the inner text would not reach
        // the list's item-click listener.
        while (!(work.getParent() instanceof ListView)) {
            work = (View) work.getParent();
        }
        ListView folders = (ListView) work.getParent();
        int position = folders.getPositionForView(work);
        folders.performItemClick(work, position, folders.getItemIdAtPosition(position));
        // The chosen folder's name shows on the editor once the choice is taken, and with no
        // sender yet saving stays off.
        await(() -> findText(decor(add), "Work"));
        // No sender yet: the save item stays off.
        assertFalse(menu.findItem(R.id.toolbar_action_save_filter).isEnabled());

        CompoundLetterView from = add.findViewById(R.id.from);
        // Two comma-separated addresses, followed by the Done action so the field takes in what
        // was typed.
        from.getEditText().setText("ann@mail.example, bob@mail.example");
        from.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // await waits for a non-null value, so false is mapped to null to keep it polling until
        // the save item turns on.
        await(() -> menu.findItem(R.id.toolbar_action_save_filter).isEnabled() ? true : null);
        assertTrue(menu.performIdentifierAction(R.id.toolbar_action_save_filter, 0));

        // Saving is asynchronous, so the server's filter list is polled until it holds one entry.
        BackendTestHost.await("the filter on the server", () -> backend.getFilters(MailScreens.LOGIN).size() == 1);
        JSONObject kept = backend.getFilters(MailScreens.LOGIN).get(0);
        // The senders are stored as a JSON array in typed order, and move_to is Work's id 5000 as
        // added in openFilters.
        assertEquals("[\"ann@mail.example\",\"bob@mail.example\"]", kept.getJSONArray("from").toString());
        assertEquals(5000L, kept.getLong("move_to"));
        await(() -> add.isFinishing() ? true : null);
        await(() -> findText(decor(filters), "ann@mail.example, +1 " + add.getString(R.string.filters_mass_from)));
        // No sender had a filter before: no "already exists" toast.
        assertFalse(ShadowToast.showedToast(add.getResources().getQuantityString(R.plurals.filterAlreadyExist, 1)));
    }

    @Test
    public void deletedFilterLeavesTheServerAndTheList() throws Exception {
        // Two filters, each with one sender and both moving to Work, so deleting ann's must leave
        // exactly bob's.
        backend.putFilter(MailScreens.LOGIN, 5000L, "ann@mail.example");
        backend.putFilter(MailScreens.LOGIN, 5000L, "bob@mail.example");
        ListView list = openFilters().findViewById(R.id.listView);
        // The text is polled into view, then climbed until its parent is the list, so row is the
        // list item that holds the delete button.
        View row = await(() -> findText(list, "ann@mail.example"));
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.delete).performClick());

        BackendTestHost.await("one filter on the server", () -> backend.getFilters(MailScreens.LOGIN).size() == 1);
        assertEquals("[\"bob@mail.example\"]", backend.getFilters(MailScreens.LOGIN).get(0).getJSONArray("from").toString());
        // The list must drop ann's row and still show bob's; both are polled together because the
        // list refreshes after the server change.
        await(() -> findText(list, "ann@mail.example") == null && findText(list, "bob@mail.example") != null ? true : null);
    }

    @Test
    public void editedFilterIsChangedOnTheServerAndInTheList() throws Exception {
        // One filter with a single sender moving to Work; the edit below adds bob and moves it to
        // Trips.
        backend.putFilter(MailScreens.LOGIN, 5000L, "ann@mail.example");
        Activity filters = openFilters();
        ListView list = filters.findViewById(R.id.listView);
        View row = await(() -> findText(list, "ann@mail.example"));
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The row opens the filter; its edit item opens the editor.
        assertTrue(row.performClick());
        Activity view = openNext();
        await(() -> findText(decor(view), "Work"));
        assertTrue(((CustomToolbar) view.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_action_filter_edit, 0));
        Activity edit = openNext();
        // The stored filter fills the screen: its sender and its folder.
        await(() -> findText(decor(edit), "Work"));
        CompoundLetterView from = edit.findViewById(R.id.from);
        // Waits until the stored sender is loaded as the single recipient before anything is
        // typed, so the saved list reads ann then bob.
        await(() -> from.getRecipients().size() == 1 ? true : null);

        assertTrue(edit.findViewById(R.id.moveTo).performClick());
        // Trips, id 5001, is picked from the chooser the same way Work is in the first test.
        View trips = await(() -> {
            Dialog chooser = ShadowDialog.getLatestDialog();
            return chooser != null && chooser.isShowing() ? findText(chooser.getWindow().getDecorView(), "Trips") : null;
        });
        while (!(trips.getParent() instanceof ListView)) {
            trips = (View) trips.getParent();
        }
        ListView folders = (ListView) trips.getParent();
        int position = folders.getPositionForView(trips);
        folders.performItemClick(trips, position, folders.getItemIdAtPosition(position));
        await(() -> findText(decor(edit), "Trips"));
        // Typing bob alone adds him beside ann's recipient, as the saved from list below shows.
        from.getEditText().setText("bob@mail.example");
        from.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        Menu menu = ((CustomToolbar) edit.findViewById(R.id.toolbar)).getMenu();
        await(() -> menu.findItem(R.id.toolbar_action_save_filter).isEnabled() ? true : null);
        assertTrue(menu.performIdentifierAction(R.id.toolbar_action_save_filter, 0));

        // Polled on move_to turning to Trips' 5001; the count then staying one shows the filter
        // was changed rather than a second one added.
        BackendTestHost.await("the changed filter on the server", () -> backend.getFilters(MailScreens.LOGIN).get(0).getLong("move_to") == 5001L);
        JSONObject kept = backend.getFilters(MailScreens.LOGIN).get(0);
        assertEquals(1, backend.getFilters(MailScreens.LOGIN).size());
        assertEquals("[\"ann@mail.example\",\"bob@mail.example\"]", kept.getJSONArray("from").toString());
        await(() -> edit.isFinishing() ? true : null);
        // The list on the filters screen is polled until its row reads ann first with "+1" for
        // bob.
        await(() -> findText(list, "ann@mail.example, +1 " + edit.getString(R.string.filters_mass_from)));
    }

    /**
     * Signs in, opens a backend session, puts the three folders on the server and runs one sync
     * with the BECAME_ACTIVE event so the app has them, then walks from the mailbox to the Filters
     * screen. Each tap waits for its target first, since the screens and the drawer fill
     * asynchronously.
     */
    private Activity openFilters() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.addFolder(MailScreens.LOGIN, 5000L, "Work", "user", -1L);
        backend.addFolder(MailScreens.LOGIN, 5001L, "Trips", "user", -1L);
        Bundle extras = new Bundle();
        PrefetcherStateListener.putEventType(PrefetcherStateListener.PrefetcherEvent.BECAME_ACTIVE, extras);
        new MailSyncAdapter(app).onPerformSync(new Account(MailScreens.LOGIN, "com.my.mail"), extras,
                "com.my.mailbox.content", null, new SyncResult());
        FragmentActivity mailbox = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(app, SlideStackActivity.class)).setup().get();
        // The login's text opens the account drawer, which is then polled as the view of the
        // account_drawer fragment.
        clickableParent(await(() -> findText(decor(mailbox), MailScreens.LOGIN))).performClick();
        View drawer = await(() -> {
            Fragment fragment = mailbox.getSupportFragmentManager().findFragmentByTag("account_drawer");
            return fragment == null ? null : fragment.getView();
        });
        clickableParent(await(() -> findText(drawer, "Mail"))).performClick();
        Activity mail = openNext();
        clickableParent(await(() -> findText(decor(mail), "Filters"))).performClick();
        return openNext();
    }

    /**
     * Takes the next started intent and builds that activity through setup(). An explicit intent
     * names its class; an implicit one is resolved through the package manager, whose activityInfo
     * gives the class name. A class that cannot be loaded fails the test with an AssertionError.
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
