/*
 * Drives the mail app's screens in Robolectric against a backend reached through the
 * BackendTestHost rule under the keys "mail_api", "config_content" and "calls". Each test first
 * serves a configuration, then signs in through signedIn. Taps go to real views found by recursive
 * searches of window decor views. Started activities are taken from the intents the shadows record
 * and built by hand with Robolectric. Outcomes are read back from the backend (rooms per login,
 * members, invites, room links) and compared with the call screen's title. BackendTestHost.await
 * waits for each condition that depends on background work.
 */
package ru.pelraro.calls.ui;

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
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.my.mail.R;
import ru.pelraro.BackendTestHost;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.calls.CallsAuthProvider;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.calls.CallsAuthProviderImpl;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import standin.backend.MailBackendStandIn;

/**
 * Calls from the mailbox, with a served configuration that offers them: the compose button's
 * actions drawer makes a new room of the account's, and the card of a letter's sender calls from a
 * new room the account enters and invites the sender to; a room's link in a letter enters the room
 * (a served deep link); the call's screen is titled with the room's link.
 */
@RunWith(RobolectricTestRunner.class)
// A device without Google services: no advertising id for the calls requests' headers.
@Config(application = BackendTestHost.App.class)
public class CallsFromMailboxTest {

    /**
     * The letter's sender and the contact being called. Tests expect this address to be the only
     * invite of a room the account makes.
     */
    private static final String FRIEND = "anna@mail.example";

    /**
     * JUnit creates a new test instance per method, so each test starts with a fresh backend
     * without earlier rooms, letters or configuration.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    /**
     * The rule receives the backend and the host override keys its traffic is routed under.
     */
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "config_content", "calls");

    @After
    public void dropGlide() {
        // Runs MailScreens.tearDown after every test, including failed ones.
        MailScreens.tearDown();
    }

    @Test(timeout = 120_000)
    public void theActionsDrawersCallMakesARoomAndShowsItsLink() throws Exception {
        // Configuration version "1" turns on the new actions drawer and call links. It must be set
        // before signedIn, which loads the configuration.
        backend.setConfiguration("1", "{\"new_actions\": {\"enabled\": true}, \"calls\": {\"link_enabled\": true}}");
        Application app = signedIn();
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class))
                .setup().get();
        View window = mailbox.getWindow().getDecorView();
        // The compose button is searched for again on each check because the mailbox view tree
        // fills in asynchronously.
        BackendTestHost.await("the compose button", () -> compose(window) != null);
        assertTrue(compose(window).performClick());
        // The drawer is the fragment tagged "actions_drawer". It must be resumed and have the call
        // action in its view before the click, or the lookup on the next line could return null.
        BackendTestHost.await("the drawer's call action", () -> drawer(mailbox) != null && drawer(mailbox).isResumed()
                && drawer(mailbox).getView().findViewById(R.id.new_actions_create_call) != null);
        assertTrue(drawer(mailbox).getView().findViewById(R.id.new_actions_create_call).performClick());

        // startedCall waits for the calls activity intent that the tap recorded and builds that
        // activity.
        Activity call = startedCall(app);
        // Exactly one room must exist for the account, and the call screen's title must equal that
        // room's link.
        BackendTestHost.await("the room made", () -> backend.getCallRooms(MailScreens.LOGIN).size() == 1);
        String link = backend.getCallRoomLink(backend.getCallRooms(MailScreens.LOGIN).get(0));
        BackendTestHost.await("the room's link shown", () -> link.contentEquals(call.getTitle()));
    }

    @Test(timeout = 120_000)
    public void theSendersCardCallsFromARoomTheAccountEnters() throws Exception {
        backend.setConfiguration("1", "{\"calls\": {\"link_enabled\": true}}");
        Application app = signedIn();
        // A plain letter with no link, so the only way into a call is the sender's card.
        FragmentActivity reader = openLetter(app, "<p>Call me</p>");
        BackendTestHost.await("the sender's bubble", () -> bubble(reader.getWindow().getDecorView()) != null);
        assertTrue(bubble(reader.getWindow().getDecorView()).performClick());
        // The sender's bubble starts the contact card for a result. The recorded intent is checked
        // to target ContactActivity and is then used to build that activity.
        Intent toCard = Shadows.shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ContactActivity.class.getName(), toCard.getComponent().getClassName());
        Activity card = Robolectric.buildActivity(ContactActivity.class, toCard).setup().get();
        View cardView = card.getWindow().getDecorView();
        // The call option is matched by its text from string resources. The nearest clickable
        // ancestor of that text receives the click.
        String callOption = app.getString(R.string.contact_card_option_call);
        BackendTestHost.await("the card's call option", () -> find(cardView, callOption) != null);
        assertTrue(clickable(find(cardView, callOption)).performClick());

        Activity call = startedCall(app);
        BackendTestHost.await("the room made", () -> backend.getCallRooms(MailScreens.LOGIN).size() == 1);
        String room = backend.getCallRooms(MailScreens.LOGIN).get(0);
        BackendTestHost.await("the room's link shown", () -> backend.getCallRoomLink(room).contentEquals(call.getTitle()));
        // The account must be the room's single member; the entry starts with the login followed
        // by a space.
        List<String> members = backend.getCallMembers(room);
        assertEquals(1, members.size());
        assertTrue(members.toString(), members.get(0).startsWith(MailScreens.LOGIN + " "));
        // The sender is the single invite, and the account owns only this room. So tapping the
        // card's option made exactly one room.
        assertEquals(Collections.singletonList(FRIEND), backend.getCallInvites(room));
        assertEquals(Collections.singletonList(room), backend.getCallRooms(MailScreens.LOGIN));
    }

    /** The screen recreated during a call to a contact (a rotation) stays in that call: no second room or invite. */
    @Test(timeout = 120_000)
    public void aCallToAContactStaysTheSameCallWhenTheScreenIsRecreated() throws Exception {
        backend.setConfiguration("1", "{\"calls\": {\"link_enabled\": true}}");
        Application app = signedIn();
        // Starts the call straight to FRIEND with the name "Anna" and the source "contact_card",
        // without going through the card. The started intent is then taken from the application's
        // shadow.
        CallsActivity.start(app, FRIEND, "Anna", "contact_card");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        // The controller is kept, rather than only the activity, so the same activity can be
        // recreated below.
        ActivityController<CallsActivity> call = Robolectric.buildActivity(CallsActivity.class, started).setup();
        BackendTestHost.await("the room made", () -> backend.getCallRooms(MailScreens.LOGIN).size() == 1);
        String room = backend.getCallRooms(MailScreens.LOGIN).get(0);
        BackendTestHost.await("the room's link shown", () -> backend.getCallRoomLink(room).contentEquals(call.get().getTitle()));

        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // would. call.get() returns the new instance from here on.
        call.recreate();

        BackendTestHost.await("the room's link shown again", () -> backend.getCallRoomLink(room).contentEquals(call.get().getTitle()));
        // Still a single room and a single invite after recreation; a second room or a repeated
        // invite would fail these checks.
        assertEquals(Collections.singletonList(room), backend.getCallRooms(MailScreens.LOGIN));
        assertEquals(Collections.singletonList(FRIEND), backend.getCallInvites(room));
    }

    @Test(timeout = 120_000)
    public void aRoomsLinkTappedInALetterEntersTheRoom() throws Exception {
        // Adds a deep link rule that opens CallsActivity for any http URL whose path starts with
        // /room/, tagged with the host name "calls".
        backend.setConfiguration("1", "{\"calls\": {\"link_enabled\": true}, \"mail_app_deep_links\": [{\"pattern\":"
                + " \"http://[^/]+/room/.+\", \"path\": \"" + CallsActivity.class.getName() + "\", \"host_name\": \"calls\"}]}");
        // The room belongs to FRIEND and exists before sign-in, so the account joins someone
        // else's room rather than making one.
        String room = backend.addCallRoom(FRIEND, backend.getHost());
        String link = backend.getCallRoomLink(room);
        Application app = signedIn();
        FragmentActivity reader = openLetter(app, "<p><a href=\"" + link + "\">Join the call</a></p>");
        // A one-element array lets the lambda store the web view it finds for use after await
        // returns.
        WebView[] letter = new WebView[1];
        // Waits until the letter's web view has been loaded with HTML that contains the room's
        // link. Only then does the tap below hit a loaded letter.
        BackendTestHost.await("the letter's link", () -> (letter[0] = webView(reader.getWindow().getDecorView())) != null
                && Shadows.shadowOf(letter[0]).getLastLoadDataWithBaseURL() != null
                && Shadows.shadowOf(letter[0]).getLastLoadDataWithBaseURL().data.contains(link));

        // The tapped link, as the letter's web view hands it to its client.
        Shadows.shadowOf(letter[0]).getWebViewClient().shouldOverrideUrlLoading(letter[0], link);
        // The URL handed to the web view client must lead, through the deep link rule, to a
        // started calls activity.
        Activity call = startedCall(app);
        BackendTestHost.await("the room's link shown", () -> link.contentEquals(call.getTitle()));
        List<String> members = backend.getCallMembers(room);
        assertEquals(1, members.size());
        assertTrue(members.toString(), members.get(0).startsWith(MailScreens.LOGIN + " "));
        // The account is the single member of FRIEND's room, and has no room of its own.
        assertEquals(Collections.emptyList(), backend.getCallRooms(MailScreens.LOGIN));
    }

    /** On a device without an account of the app the calls authorize as a guest's; once one signs in, as its. */
    @Test(timeout = 120_000)
    @Config(shadows = BackendTestHost.SystemAccountManager.class)
    public void theCallsAuthorizeAsAGuestUntilAnAccountSignsIn() throws Exception {
        // The test-specific shadow on SystemAccountManager is in effect, and no one has signed in
        // yet.
        Application app = RuntimeEnvironment.getApplication();
        CallsAuthProvider guest = new CallsAuthProviderImpl(Authenticator.getAccountManagerWrapper(app), CommonDataManager.from(app), null);
        // init runs before isAnonymous is read. A provider built with no account on the device
        // must report anonymous.
        guest.init();
        assertTrue(guest.isAnonymous());

        // After sign-in, a newly built provider is used; the anonymous one above is not reused.
        signedIn();
        CallsAuthProvider account = new CallsAuthProviderImpl(Authenticator.getAccountManagerWrapper(app), CommonDataManager.from(app), null);
        account.init();
        assertFalse(account.isAnonymous());
    }

    /**
     * Signs in through MailScreens, waits for the served configuration to load, and only then
     * registers the backend's session for the login. Tests must set the configuration before
     * calling this.
     */
    private Application signedIn() throws Exception {
        Application app = MailScreens.signIn();
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        BackendTestHost.signIn(app, MailScreens.LOGIN, backend.openSession(MailScreens.LOGIN));
        return app;
    }

    /** The calls screen the tap started. */
    private static Activity startedCall(Application app) {
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array for the checks that follow.
        Intent[] started = new Intent[1];
        BackendTestHost.await("the calls screen started", () -> (started[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        // Fails if the next started activity is anything other than the calls screen.
        assertEquals(CallsActivity.class.getName(), started[0].getComponent().getClassName());
        // setup takes the activity through create, start and resume, so the room request begins.
        return Robolectric.buildActivity(CallsActivity.class, started[0]).setup().get();
    }

    private static Fragment drawer(Activity mailbox) {
        return ((FragmentActivity) mailbox).getSupportFragmentManager().findFragmentByTag("actions_drawer");
    }

    /** The bottom bar's compose button: the image of a new letter. */
    private static View compose(View view) {
        // Matched by the resource id its drawable was created from, since the button is found by
        // its image rather than by a view id.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && Shadows.shadowOf(
                ((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.new_email_btn) {
            return view;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = compose(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens FRIEND's letter with the body, stored by the letter list's sync, from its row in the mailbox. */
    private FragmentActivity openLetter(Application app, String body) throws Exception {
        // Creates the inbox and a letter in it, with id "100", from FRIEND to the account. The
        // subject "Lunch" is what the row is later found by, "Call me" is the snippet, and the
        // body is the given HTML.
        backend.addFolder(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(MailScreens.LOGIN, MailBoxFolder.FOLDER_ID_INBOX, "100", FRIEND, MailScreens.LOGIN,
                "Lunch", 1700000000L, "Call me", body, true);
        CommonDataManager dataManager = CommonDataManager.from(app);
        // Runs the inbox's network sync once for positions 0 to 60 and waits up to 30 seconds. The
        // letter is stored before the mailbox opens, so its row can appear.
        new MailEntitiesInFolderNetworkLoadStrategy(app, dataManager).createSyncCommand(
                new LoadMailsParams<>(dataManager.getMailboxContext(), dataManager, MailBoxFolder.FOLDER_ID_INBOX, 0, 60),
                RequestInitiator.STANDARD, true).execute(ExecutorSelectors.getSelector()).getOrThrow(30, TimeUnit.SECONDS);
        // The letter's row tapped in the mailbox.
        Activity mailbox = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class)).setup().get();
        BackendTestHost.await("the letter's row", () -> find(mailbox.getWindow().getDecorView(), "Lunch") != null);
        assertTrue(clickable(find(mailbox.getWindow().getDecorView(), "Lunch")).performClick());
        // The row's intent is resolved through the package manager, and its class is set on it, so
        // Robolectric builds the activity that would handle it.
        Intent intent = Shadows.shadowOf(mailbox).getNextStartedActivity();
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(app, target.name);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
        // Only MailViewFragment itself counts, not a subclass, and only once it is resumed.
        BackendTestHost.await("the resumed letter page", () -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment.getClass() == MailViewFragment.class && fragment.isResumed()));
        return screen;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View bubble(View view) {
        // Only a shown bubble counts, so a hidden one cannot take the click.
        if (view instanceof BubbleView && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = bubble(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        // Walks up the parents until it reaches a clickable view, because the matched text is
        // often inside a clickable row.
        return view.isClickable() ? view : clickable((View) view.getParent());
    }

    private static View find(View view, String text) {
        // Only shown TextViews whose whole text equals the given string match. A partial match is
        // not enough.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
