package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.portal.app.adapter.auth.AuthManager;
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The accounts drawer of the mailbox: the bottom bar's account opens it. With two signed-in
 * accounts, tapping the other account in its carousel makes that account the current one, and its
 * sign-out leaves the other one; with multi-account on, its plus signs in one more account and its
 * sign-out asks whether to sign out or add an account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, shadows = BackendTestHost.SystemAccountManager.class)
public class AccountsDrawerTest {

    /**
     * Login of the second account that the tests add or switch to.
     */
    private static final String SECOND = "second@mail.example";

    /**
     * A fresh backend for each test instance, handed to the rule below.
     */
    private final MailBackendStandIn backend = new MailBackendStandIn();

    /**
     * The rule serves this backend for the named hosts.
     */
    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api", "swa", "config_content");

    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    /**
     * Polls `found` until it returns something other than null and returns that value. Between
     * tries it runs the main looper and sleeps 20 ms; after 20 seconds it throws an
     * `AssertionError` naming what was awaited.
     */
    private static <T> T waitFor(String what, Supplier<T> found) {
        // The value is checked before the deadline, so one last try runs even after time is up.
        for (long end = System.currentTimeMillis() + 20_000; ; ) {
            T value = found.get();
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Running the main looper lets posted UI work happen, and the short sleep gives
            // background threads time to move on.
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /** The view showing the text, or an item tagged with the login. */
    private static View find(View view, String text) {
        // A view matches when it carries the text under the `tag_account_login` key or shows it as
        // text. Unlike a visibility-checking search, this one also looks into views that are not
        // shown.
        if (text.equals(view.getTag(R.id.tag_account_login))
                || view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are searched depth-first in index order, and the first match wins.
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

    /** The mailbox with the drawer opened from the bar's account. */
    private static Activity openDrawer(Application app) {
        // The mailbox screen is `SlideStackActivity`, built and taken through setup.
        Activity screen = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class))
                .setup().get();
        View window = screen.getWindow().getDecorView();
        View account = waitFor("the bar's account", () -> find(window, MailScreens.LOGIN));
        // The bar's account view is found by the login, but the click goes to its parent; `true`
        // confirms the parent had a click listener.
        assertTrue(((View) account.getParent()).performClick());
        // The drawer counts as open once the accounts carousel view exists in the window.
        waitFor("the accounts drawer", () -> window.findViewById(R.id.accounts_recycler));
        return screen;
    }

    /** Two accounts signed in, the first one current. */
    private static Application signInTwo() throws Exception {
        // The first account is signed in and current.
        Application app = MailScreens.signIn();
        // The second account is added to the system account manager with the `DEFAULT` type in its
        // user data.
        AccountManager.get(app).addAccountExplicitly(new Account(SECOND, "com.my.mail"), "password", null);
        AccountManager.get(app).setUserData(new Account(SECOND, "com.my.mail"), "type", "DEFAULT");
        // Gives the second login a profile by running the session update command through the
        // request arbiter, waiting at most 30 seconds for its result.
        new UpdateSessionWithProfileCmd(app, CommonDataManager.from(app).createProfileFromLogin(SECOND))
                .execute(Locator.locate(app, RequestArbiter.class)).getOrThrow(30, TimeUnit.SECONDS);
        return app;
    }

    @Test
    public void tappingTheOtherAccountSwitchesToIt() throws Exception {
        Application app = signInTwo();
        CommonDataManager dataManager = CommonDataManager.from(app);
        Activity screen = openDrawer(app);
        View window = screen.getWindow().getDecorView();

        RecyclerView carousel = window.findViewById(R.id.accounts_recycler);
        View other = waitFor("the other account", () -> find(carousel, SECOND));
        // Tapping the other account's item in the carousel asks to switch to it.
        assertTrue(other.performClick());

        // The supplier returns null until the switch happens, since `waitFor` treats null as "keep
        // waiting".
        waitFor("the switch", () -> SECOND.equals(dataManager.getMailboxContext().getProfile().getLogin()) ? true : null);
        assertEquals(SECOND, dataManager.getMailboxContext().getProfile().getLogin());
    }

    /** The portal's apps (the search among them) hear of the switch through the listeners they add. */
    @Test
    public void theSwitchReachesThePortalsAccountsListeners() throws Exception {
        Application app = signInTwo();
        // A copy-on-write list, so the listener can add from any thread while the test reads.
        List<String> active = new CopyOnWriteArrayList<>();
        // Only the active-account callback records anything, namely the login that became active.
        Portal.getAuthManager().addAccountsStateListener(new AuthManager.AccountsStateListener() {
            @Override public void onAccountUpdated(HostAccountInfo account) { }
            @Override public void onAccountStateChanged(HostAccountInfo account) { }
            @Override public void onAccountRemoved(HostAccountInfo account) { }
            @Override public void onAccountAdded(HostAccountInfo account) { }
            @Override public void onActiveAccountChanged(HostAccountInfo account) {
                active.add(account.getLogin());
            }
        });
        Activity screen = openDrawer(app);
        RecyclerView carousel = screen.getWindow().getDecorView().findViewById(R.id.accounts_recycler);
        // The switch is started the same way as in the test above.
        assertTrue(waitFor("the other account", () -> find(carousel, SECOND)).performClick());

        // Waits until the portal's listener has been told that the second login is active.
        waitFor("the portal's listener told", () -> active.contains(SECOND) ? true : null);
    }

    @Test
    public void thePlusSignsInOneMoreAccount() throws Exception {
        // The backend knows the second account and its password, so signing in with them can
        // succeed.
        backend.addAccount(SECOND, "secret");
        Application app = MailScreens.signIn();
        // Configuration version "1" turns on multi-account, and it is loaded before the drawer
        // opens so the carousel can show its plus.
        backend.setConfiguration("1", "{\"auth_flow\": {\"multi_account_enabled\": true}}");
        // The repository is cast to the actual loader to load the configuration now.
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        Activity screen = openDrawer(app);
        View window = screen.getWindow().getDecorView();

        // The plus is found through the same tag key or text that `find` matches.
        assertTrue(waitFor("the plus", () -> find(window.findViewById(R.id.accounts_recycler), "plus_button_tag"))
                .performClick());
        // The account manager asks the authenticator, whose answer is the sign-in screen.
        Intent login = waitFor("the sign-in screen", () -> shadowOf(screen).getNextStartedActivity());
        // Resolves the sign-in screen's class and makes the intent explicit, so the test can build
        // that activity.
        login.setClassName(app, app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        // The login is typed into the first field and `proceed_to_pass` moves on; the password
        // goes into the second field once that step appears.
        Activity signIn = Robolectric.buildActivity(MailRuLoginActivity.class, login).setup().get();
        ((TextView) signIn.findViewById(R.id.n0)).setText(SECOND);
        assertTrue(signIn.findViewById(R.id.proceed_to_pass).performClick());
        // Runs the main looper so the password step is shown before typing into it.
        ShadowLooper.idleMainLooper();
        ((TextView) signIn.findViewById(R.id.C0)).setText("secret");
        assertTrue(signIn.findViewById(R.id.sign_in).performClick());

        // The sign-in has to leave two system accounts of the app's type.
        waitFor("the second account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 2 ? true : null);
        // It also has to leave two stored mailbox profiles.
        waitFor("its profile", () -> CommonDataManager.from(app).getAllMailboxProfiles().size() == 2 ? true : null);
        // After signing in, the next screen started must be the welcome screen.
        Intent next = waitFor("the next screen", () -> shadowOf(signIn).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signingOutLeavesTheOtherAccount() throws Exception {
        Application app = signInTwo();
        CommonDataManager dataManager = CommonDataManager.from(app);
        Activity screen = openDrawer(app);
        View window = screen.getWindow().getDecorView();

        // Finds the sign-out text in the drawer by its string resource.
        View signOut = waitFor("the sign-out", () -> find(window, app.getString(R.string.sign_out)));
        // Climbs from the text to its nearest clickable ancestor.
        while (!signOut.hasOnClickListeners()) {
            signOut = (View) signOut.getParent();
        }
        assertTrue(signOut.performClick());
        // The sign-out asks for confirmation in an alert dialog.
        AlertDialog dialog = waitFor("the question", () -> (AlertDialog) ShadowDialog.getLatestDialog());
        // The positive button confirms the sign-out.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());

        // The current profile becomes the second account.
        waitFor("the other account", () -> SECOND.equals(dataManager.getMailboxContext().getProfile().getLogin()) ? true : null);
        // Exactly one profile must remain, and the next line checks that it is the second
        // account's.
        waitFor("the profile gone", () -> dataManager.getAllMailboxProfiles().size() == 1 ? true : null);
        assertEquals(SECOND, dataManager.getAllMailboxProfiles().get(0).getLogin());
    }

    /**
     * With multi-account served, the carousel leads with its plus and the menu below it still offers
     * the sign-out, which asks first whether to sign out or add an account.
     */
    @Test
    public void withMultiAccountServedTheSignOutAsksToSignOutOrAddAnAccount() throws Exception {
        Application app = signInTwo();
        CommonDataManager dataManager = CommonDataManager.from(app);
        // Serves multi-account, opens the drawer and taps the sign-out.
        Activity screen = tapSignOutWithMultiAccountServed(app);
        // The question is a dialog fragment tagged "TAG_EXIT_OR_ADD_ACCOUNT_DIALOG", and its
        // dialog is awaited next.
        DialogFragment popup = waitFor("the question", () -> (DialogFragment) ((FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag("TAG_EXIT_OR_ADD_ACCOUNT_DIALOG"));
        AlertDialog dialog = waitFor("its dialog", () -> (AlertDialog) popup.getDialog());
        // The negative button offers to add an account, while the positive button signs out.
        assertEquals(app.getString(R.string.add_an_account), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Choosing sign-out leads to the same result as a plain sign-out: the other account
        // becomes current and one profile remains.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());

        waitFor("the other account", () -> SECOND.equals(dataManager.getMailboxContext().getProfile().getLogin()) ? true : null);
        waitFor("the profile gone", () -> dataManager.getAllMailboxProfiles().size() == 1 ? true : null);
        assertEquals(SECOND, dataManager.getAllMailboxProfiles().get(0).getLogin());
    }

    /** A turn of the device builds the mailbox and its open question anew, and the question still signs out. */
    @Test
    public void theSignOutQuestionStaysWhenTheMailboxIsRecreated() throws Exception {
        Application app = signInTwo();
        Activity screen = tapSignOutWithMultiAccountServed(app);
        // Saves the first dialog so the wait below can tell the rebuilt one apart from it.
        AlertDialog first = waitFor("the question", () -> (AlertDialog) ShadowDialog.getLatestDialog());

        // Recreating the activity stands in for a device turn.
        screen.recreate();
        // Waits for a different dialog instance that is showing, since the old one went away with
        // the old activity.
        AlertDialog dialog = waitFor("the question again", () -> ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // The rebuilt question must still sign out, which makes the other account current.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor("the other account", () -> SECOND.equals(CommonDataManager.from(app).getMailboxContext().getProfile().getLogin()) ? true : null);
    }

    /** Serves multi-account, opens the drawer from the mailbox, waits for the carousel's plus and taps the sign-out. */
    private Activity tapSignOutWithMultiAccountServed(Application app) throws Exception {
        // Version "1" here also sets the sign-out section's number of exit-or-add-account pop-up
        // impressions to 3.
        backend.setConfiguration("1", "{\"auth_flow\": {\"multi_account_enabled\": true},"
                + " \"sign_out_section\": {\"number_of_exit_or_add_account_pop_up_impressions\": 3}}");
        BackendTestHost.loaded(((ActualConfigurationLoader) ConfigurationRepository.from(app)).loadActualConfiguration());
        Activity screen = openDrawer(app);
        View window = screen.getWindow().getDecorView();
        // Seeing the plus confirms the multi-account configuration reached the drawer before the
        // sign-out is tapped.
        waitFor("the plus", () -> find(window.findViewById(R.id.accounts_recycler), "plus_button_tag"));
        View signOut = waitFor("the sign-out", () -> find(window, app.getString(R.string.sign_out)));
        // Climbs from the sign-out text to its nearest clickable ancestor.
        while (!signOut.hasOnClickListeners()) {
            signOut = (View) signOut.getParent();
        }
        assertTrue(signOut.performClick());
        return screen;
    }
}
