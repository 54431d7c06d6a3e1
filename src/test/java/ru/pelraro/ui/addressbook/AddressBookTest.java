/*
 * These Robolectric tests sign in, drive the mail app's screens and check where each tap leads,
 * against a backend whose served configuration, folders, letters and contacts every test fills
 * before it looks at any screen. Robolectric does not launch the activities the app starts; each
 * test reads the recorded intent from a shadow, checks its target and builds the next activity
 * from that intent itself. Whatever appears later is polled for with BackendTestHost.await. The
 * private helpers walk a view tree depth-first and return the first view that matches, or null
 * when none does.
 */
package ru.pelraro.ui.addressbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.search.SearchInitializationState;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.newactions.ContactsSectionAdapter;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.fragments.settings.SettingsFromMailboxTest;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The address book from the mailbox: the actions drawer's "all contacts" opens it with the
 * account's contacts from the server and the device's; a contact's
 * card, as the address book (a tap on the contact) or the reading screen (a tap on the sender) opens it, shows
 * the contact, and its "write" action opens the writing screen addressed to the contact; the portal's contacts search finds a
 * contact by part of its name and opens its card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class AddressBookTest {

    /**
     * The letter's sender, the address of the first server contact in each contacts list, and the
     * only contact the portal search is expected to find.
     */
    private static final String FRIEND = "anna@mail.example";

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own backend, and
     * the rule below is handed that same object.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    /**
     * The rule hosts the backend around each test; the tests only add data to the backend object
     * they share with it.
     */
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content", "metasearch");

    /**
     * JUnit runs this after every test, including ones that fail or time out, so
     * MailScreens.tearDown is never skipped.
     */
    @After
    public void dropGlide() {
        MailScreens.tearDown();
    }

    /**
     * JUnit fails the test if it runs longer than 120000 ms, that is, two minutes.
     */
    @Test(timeout = 120_000)
    public void theSendersCardWritesToTheSender() throws Exception {
        // The served configuration puts "write" on the card's actions bar.
        backend.setConfiguration("1", "{\"contact_card\": {\"contact_card_actions\": {\"main\": \"write_email\"}}}");
        // The configuration was set just above, before signing in and before the load on the next
        // line, so the JSON loaded is the one that puts "write" on the card.
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        // The app is signed in with a session the backend opened for the same login that owns the
        // folder and letter added next.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // The folder and letter exist only on the backend until the sync below runs.
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "100", FRIEND, MailScreens.LOGIN,
                "Lunch", 1700000000L, "See you at noon", "<p>See you at noon</p>", true);
        CommonDataManager dataManager = CommonDataManager.from(app);
        // Syncs the inbox through the network load strategy and waits up to 30 seconds for the
        // result, so the letter is in the app before its page opens.
        new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager).createSyncCommand(
                new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager, MailBoxFolder.FOLDER_ID_INBOX, 0, 60),
                RequestInitiator.STANDARD, true).execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
        // The reading page is built only after the sync, so the letter it shows is already loaded.
        FragmentActivity reader = openLetter(app);

        // The bubble is looked up again after the wait instead of being kept, because the wait
        // only checks that it exists and is shown.
        BackendTestHost.await("the sender's bubble", () -> bubble(reader.getWindow().getDecorView()) != null);
        assertTrue(bubble(reader.getWindow().getDecorView()).performClick());
        // The reader starts the card for a result, so its intent is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent toCard = Shadows.shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ContactActivity.class.getName(), toCard.getComponent().getClassName());
        // setup drives the card through create, start and resume, which is what lets its actions
        // bar fill.
        Activity card = Robolectric.buildActivity(ContactActivity.class, toCard).setup().get();
        View cardView = card.getWindow().getDecorView();
        String write = app.getString(R.string.new_action_write_email);
        // The action is matched by the exact text of the app's "write" string, so a label change
        // in resources still matches.
        BackendTestHost.await("the card's write action", () -> find(cardView.findViewById(R.id.actions_block), write) != null);
        // The card's frame must show the sender's address exactly as it appears on the letter.
        assertTrue(find(cardView.findViewById(R.id.contact_card_frame), FRIEND) != null);

        assertTrue(find(cardView.findViewById(R.id.actions_block), write).performClick());
        Intent toWrite = Shadows.shadowOf(card).getNextStartedActivity();
        // The card hands off a send intent whose EXTRA_EMAIL array holds exactly the sender, and
        // some activity must be able to handle it.
        assertEquals(Intent.ACTION_SEND, toWrite.getAction());
        assertArrayEquals(new String[]{FRIEND}, toWrite.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(app.getPackageManager().resolveActivity(toWrite, 0) != null);
    }

    /**
     * Uses the same two-minute timeout as the other card tests.
     */
    @Test(timeout = 120_000)
    public void allContactsOfTheActionsDrawerOpensTheAddressBook() throws Exception {
        // The served configuration turns the compose button into the actions drawer's.
        backend.setConfiguration("1", "{\"new_actions\": {\"enabled\": true, \"contacts_count\": 4}}");
        // Unlike the first test, this one loads the configuration and signs in inside
        // actionsDrawersContacts.
        Application app = MailScreens.signIn();
        // The drawer's row, scrolled along: "to myself", the device's contact with an address (those
        // without one are not people to write to), then "all contacts".
        RecyclerView contacts = actionsDrawersContacts(app);
        // RecyclerView binds only the items laid out on screen, so each poll scrolls to the
        // second-to-last item before looking; with three items that is position 1, between "to
        // myself" at 0 and "all contacts" at 2.
        BackendTestHost.await("the drawer's contacts", () -> {
            contacts.scrollToPosition(contacts.getAdapter().getItemCount() - 2);
            return find(contacts, "Anna Lind") != null;
        });
        // A count of exactly three means nothing sits in the row beyond the three items described
        // above.
        assertEquals(3, contacts.getAdapter().getItemCount());
        FragmentActivity book = openAllContacts(app, contacts);
        View list = book.getWindow().getDecorView();
        // Both server contacts that have an address must be listed; the one without an address is
        // never looked for.
        BackendTestHost.await("the server's contacts listed", () -> find(list, FRIEND) != null && find(list, "boris@mail.example") != null);
        // The device's contact is recognised by its own address, which differs from the server's
        // contact of the same name.
        BackendTestHost.await("the device's contact listed", () -> find(list, "anna@home.example") != null);
    }

    @Test(timeout = 120_000)
    public void aContactOfTheAddressBookIsWrittenToFromItsCard() throws Exception {
        // The served configuration turns the compose button into the actions drawer's and puts "write" on the card.
        backend.setConfiguration("1", "{\"new_actions\": {\"enabled\": true, \"contacts_count\": 4},"
                + " \"contact_card\": {\"contact_card_actions\": {\"main\": \"write_email\"}}}");
        Application app = MailScreens.signIn();
        // Contacts and permission are set up and the drawer is opened before the tap on "all
        // contacts".
        FragmentActivity book = openAllContacts(app, actionsDrawersContacts(app));
        View list = book.getWindow().getDecorView();
        BackendTestHost.await("the server's contact listed", () -> find(list, "boris@mail.example") != null);
        // The address's text view may not take clicks itself, so the tap goes to its nearest
        // clickable ancestor.
        assertTrue(clickable(find(list, "boris@mail.example")).performClick());

        // The card opens once the contact's address is loaded.
        Intent[] started = new Intent[1];
        BackendTestHost.await("the card started", () -> (started[0] = Shadows.shadowOf(book).getNextStartedActivity()) != null);
        Intent toCard = started[0];
        assertEquals(ContactActivity.class.getName(), toCard.getComponent().getClassName());
        Activity card = Robolectric.buildActivity(ContactActivity.class, toCard).setup().get();
        View cardView = card.getWindow().getDecorView();
        String write = app.getString(R.string.new_action_write_email);
        BackendTestHost.await("the card's write action", () -> find(cardView.findViewById(R.id.actions_block), write) != null);
        assertTrue(find(cardView.findViewById(R.id.contact_card_frame), "boris@mail.example") != null);
        assertTrue(find(cardView.findViewById(R.id.actions_block), write).performClick());

        Intent toWrite = Shadows.shadowOf(card).getNextStartedActivity();
        // The write screen's class is taken from the intent and built reflectively, and the cast
        // fails the test if it is anything other than a WriteActivity.
        WriteActivity screen = (WriteActivity) Robolectric.buildActivity(
                Class.forName(toWrite.getComponent().getClassName()).asSubclass(Activity.class), toWrite).setup().get();
        // The recipient fields live in the fragment added under the tag "write_fragment", not in
        // the activity's own layout.
        View fields = screen.getSupportFragmentManager().findFragmentByTag("write_fragment").getView();
        // The recipient's bubble shows the contact's name and holds its address.
        CompoundLetterView to = fields.findViewById(R.id.to);
        // The bubble is found by the contact's first name, while the first recipient is checked to
        // hold the full address.
        BackendTestHost.await("the contact's bubble", () -> find(to, "Boris") != null);
        assertEquals("boris@mail.example", to.getRecipients().get(0).getAddress());
    }

    /** The contacts row of the mailbox's actions drawer, with the server's and the device's contacts kept for the address book. */
    private RecyclerView actionsDrawersContacts(Application app) throws Exception {
        // Loading the configuration here means callers only need to set it on the backend and call
        // MailScreens.signIn before calling this.
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // The account's address book on the server; a contact without an address is not listed.
        backend.putContacts(MailScreens.LOGIN, "[{\"name\": {\"first\": \"Anna\", \"last\": \"Lind\"}, \"emails\": [\"" + FRIEND
                + "\"]}, {\"name\": {\"first\": \"Boris\"}, \"emails\": [\"boris@mail.example\"]}, {\"name\": {\"first\": \"Nobody\"}}]");
        // And the device's address book, which the app may read.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers the device contacts provider under the platform's contacts authority, after
        // the permission is granted, so the app's queries of the device address book reach it.
        Robolectric.buildContentProvider(SettingsFromMailboxTest.DeviceContacts.class).create(ContactsContract.AUTHORITY);
        // The mailbox is launched only once the server contacts, the permission and the provider
        // are all in place.
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class))
                .setup().get();
        View window = mailbox.getWindow().getDecorView();
        BackendTestHost.await("the compose button", () -> compose(window) != null);
        assertTrue(compose(window).performClick());
        // The drawer is looked up by its tag and must be resumed, so that its view exists before
        // the row is searched for.
        BackendTestHost.await("the actions drawer", () -> drawer(mailbox) != null && drawer(mailbox).isResumed());
        // This returns null if the drawer's view holds no row backed by ContactsSectionAdapter.
        return contactsRow(drawer(mailbox).getView());
    }

    /** A tap on the drawer row's last item, "all contacts", and the address book it opens. */
    private static FragmentActivity openAllContacts(Application app, RecyclerView contacts) {
        // The row is laid out anew as its contacts arrive; the last item is tapped as soon as it shows.
        BackendTestHost.await("the all contacts item", () -> {
            // The count is read on every poll because items keep arriving; with three items,
            // position 2 is scrolled to and checked.
            int last = contacts.getAdapter().getItemCount() - 1;
            contacts.scrollToPosition(last);
            // findViewHolderForAdapterPosition returns null until the position is bound, which is
            // why each poll scrolls first.
            return contacts.findViewHolderForAdapterPosition(last) != null;
        });
        // The count is read again here and is assumed to be unchanged since the wait ended.
        assertTrue(contacts.findViewHolderForAdapterPosition(contacts.getAdapter().getItemCount() - 1).itemView.performClick());

        // Takes the next intent recorded on the application's shadow; it must target the address
        // book.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(AddressBookActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity book = (FragmentActivity) Robolectric.buildActivity(AddressBookActivity.class, started).setup().get();
        // The wait ends once some fragment of the book is an AddressBookFragment and is resumed.
        BackendTestHost.await("the address book's list", () -> book.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof AddressBookFragment && fragment.isResumed()));
        return book;
    }

    /**
     * A longer timeout than the other tests, 180000 ms, that is, three minutes.
     */
    @Test(timeout = 180_000)
    public void thePortalsContactsSearchFindsAContactByPartOfItsName() throws Exception {
        Application app = MailScreens.signIn();
        // No configuration is set or loaded in this test; it only signs in and switches to the
        // portal.
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        // Portal mode is turned on before MailPortalActivity is built.
        Locator.locate(app, PortalManager.class).activatePortalMode();
        // Only two contacts here, and only Anna's name contains "lin".
        backend.putContacts(MailScreens.LOGIN, "[{\"name\": {\"first\": \"Anna\", \"last\": \"Lind\"}, \"emails\": [\"" + FRIEND
                + "\"]}, {\"name\": {\"first\": \"Boris\"}, \"emails\": [\"boris@mail.example\"]}]");
        FragmentActivity portal = Robolectric.buildActivity(MailPortalActivity.class, new Intent(app, MailPortalActivity.class)).setup().get();
        View bar = portal.findViewById(R.id.apps_bar);
        // The tab is matched by the literal text "Contacts", not by a string resource.
        BackendTestHost.await("the contacts tab", () -> find(bar, "Contacts") != null);
        clickable(find(bar, "Contacts")).performClick();
        // The contacts' toolbar in the portal's toolbar place offers the search.
        View toolbar = portal.findViewById(R.id.toolbar_container);
        // isShown is true only when the icon and all of its ancestors are visible, so an icon that
        // exists but is hidden does not pass.
        BackendTestHost.await("the contacts' search icon", () -> toolbar.findViewById(R.id.icon_search) != null
                && toolbar.findViewById(R.id.icon_search).isShown());
        // The tap waits for the search's shared initialization state, and for the icon as well.
        BackendTestHost.await("the search's start", () -> SearchInitializationState.INSTANCE.isInitialized());
        assertTrue(toolbar.findViewById(R.id.icon_search).performClick());

        Intent toSearch = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SingleMailAppActivity.class.getName(), toSearch.getComponent().getClassName());
        FragmentActivity search = Robolectric.buildActivity(SingleMailAppActivity.class, toSearch).setup().get();
        View screen = search.getWindow().getDecorView();
        // Part of the name, in other letters' case.
        ((EditText) search.findViewById(R.id.search_input)).setText("LIN");
        BackendTestHost.await("the contact found", () -> find(screen, FRIEND) != null);
        assertTrue(find(screen, "boris@mail.example") == null);
        assertTrue(clickable(find(screen, FRIEND)).performClick());
        Intent toCard = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), toCard.getComponent().getClassName());
        // The card intent carries the contact as a serialized ContactInfo under "contactInfo",
        // whose email must be the one found.
        assertEquals(FRIEND, ((ContactInfo) toCard.getSerializableExtra("contactInfo")).getEmail());
    }

    /**
     * Returns the view itself when it takes clicks, otherwise the nearest clickable ancestor,
     * found by climbing one parent at a time.
     */
    private static View clickable(View view) {
        return view.isClickable() ? view : clickable((View) view.getParent());
    }

    /** The actions drawer's row of contacts. */
    private static RecyclerView contactsRow(View view) {
        // The row is identified by its adapter's type rather than by a view id, and the first
        // match depth-first wins.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ContactsSectionAdapter) {
            return (RecyclerView) view;
        }
        // The loop condition rechecks that the view is a ViewGroup, so a leaf that is not the row
        // ends in null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = contactsRow(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns null until a fragment tagged "actions_drawer" has been added.
     */
    private static Fragment drawer(Activity mailbox) {
        return ((FragmentActivity) mailbox).getSupportFragmentManager().findFragmentByTag("actions_drawer");
    }

    /** The bottom bar's compose button: the image of a new letter. */
    private static View compose(View view) {
        // The button is recognised by the drawable resource its image was created from, read
        // through Robolectric's shadow; images with no drawable are skipped.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && Shadows.shadowOf(
                ((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.new_email_btn) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = compose(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the letter from its header, as the letter list does. */
    private static FragmentActivity openLetter(Application app) throws Exception {
        // The letter is built locally with the same id, folder, subject and sender as the one put
        // on the backend, so the header's intent points at that letter.
        MailMessage letter = new MailMessage();
        letter.setId("100");
        letter.setAccountName(MailScreens.LOGIN);
        letter.setFolderId(MailBoxFolder.FOLDER_ID_INBOX);
        letter.setSubject("Lunch");
        letter.setFrom(FRIEND);
        // Date counts milliseconds; this value is 1000 times the one given to putLetter.
        letter.setDate(new Date(1700000000000L));
        Intent intent = HeaderInfoBuilder.fromMessage(letter).getViewActivityIntent(app);
        // The activity that handles the header's intent is resolved, then its class is set on the
        // intent and used to build the screen reflectively.
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(app, target.name);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
        BackendTestHost.await("the resumed letter page", () -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // Only the exact class MailViewFragment counts; a subclass would not match.
                if (fragment.getClass() == MailViewFragment.class && fragment.isResumed()) {
                    return true;
                }
            }
            return false;
        });
        return screen;
    }

    private static View bubble(View view) {
        // A bubble that exists but is not shown is skipped, and the first shown bubble found
        // depth-first is returned.
        if (view instanceof BubbleView && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bubble(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // contentEquals requires the TextView's whole text to match, with the same case, so part
        // of a label never matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
