package ru.pelraro.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.fragments.mailbox.WelcomeFragment;
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionFragment;
import ru.pelraro.ui.fragments.tutorial.permissions.ReadWriteMediaPermissionFragment;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * A new user signs up from the sign-in screen: "create account" opens the phone sign-up, which asks for the phone and its code;
 * a phone with no mailbox leads to the sign-up form, whose confirmation offers that phone and makes
 * the mailbox with the phone's token, with no second code; an address taken meanwhile or an empty password is
 * marked on the form. After the welcome, the sign-up answers the splash's account request and the new mailbox
 * opens with its letters. With the sign-up served in tabs, the first tab ("For me") holds that form; the child tab asks
 * for the parent's account first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, shadows = {BackendTestHost.SystemAccountManager.class, BackendTestHost.SyncManager.class})
public class SignUpFromSignInTest {

    private static final String PHONE = "+79000000002";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "swa", "mail_api", "registration", "config_content");

    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        BackendTestHost.await("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String shownText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static void touch(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The screens on the way, each with the screen that started it, its intent and the request code it was started with. */
    private final Deque<Object[]> screens = new ArrayDeque<>();
    /** The splash's account request and the sign-in screen it opens. */
    private AccountManagerFuture<Bundle> accountAsked;
    private Activity signIn;

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        int request = shadowOf(from).getNextStartedActivityForResult().requestCode;
        T screen = open(type, new Intent(intent));
        screens.push(new Object[] {from, intent, screen, request});
        return screen;
    }

    /**
     * From the splash's account request through the sign-in screen's "create account", the phone and its code
     * to the sign-up form.
     */
    private Activity signUpForm() {
        // The launcher's splash stops at its signature check (MailApplicationStartTest); behind it, with no
        // account, it asks the account manager for one, which opens the sign-in screen from the splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).get();
        accountAsked = AccountManager.get(app).addAccount("com.my.mail", "ru.pelraro", null, null, splash, null, null);
        signIn = open(MailRuLoginActivity.class, started(splash));
        assertTrue(signIn.findViewById(R.id.add_account_container).performClick());
        // The phone sign-up screen.
        Activity phoneStep = next(signIn, RegistrationPhoneActivity.class);
        BackendTestHost.await("the phone step", () -> phoneStep.findViewById(R.id.phone) != null);
        ((TextView) phoneStep.findViewById(R.id.phone)).setText("+7 900 000-00-02");
        assertTrue(phoneStep.findViewById(R.id.request_code).performClick());
        BackendTestHost.await("the code's field", () -> !phoneStep.findViewById(R.id.phone).isEnabled());
        ((TextView) phoneStep.findViewById(R.id.password)).setText(backend.getPhoneCode(PHONE));

        // No mailbox has that phone: the sign-in screen comes back with the sign-up to start.
        return next(next(phoneStep, MailRuLoginActivity.class), MailRuRegistrationActivity.class);
    }

    private static void fillIn(View form) {
        ((TextView) form.findViewById(R.id.first_name_edit)).setText("Anna");
        ((TextView) form.findViewById(R.id.second_name_edit)).setText("Petrova");
        ((TextView) form.findViewById(R.id.email_edit)).setText("anna.petrova");
        ((CompoundButton) form.findViewById(R.id.R)).setChecked(true);
        ((TextView) form.findViewById(R.id.C0)).setText("Strong-Pass-2026");
        ((CompoundButton) form.findViewById(R.id.user_agreement_checkbox)).setChecked(true);
        touch(form.findViewById(R.id.next_button));
    }

    /**
     * The confirmation's phone token makes the mailbox (no second code is sent); its welcome walked, each screen
     * answers the one that started it, and the sign-in screen the splash's request: the new mailbox opens.
     */
    private void signedUp(Activity form, String email) throws Exception {
        Activity confirm = next(form, ConfirmationMailRuActivity.class);
        assertTrue(confirm.findViewById(R.id.request_code).performClick());
        BackendTestHost.await("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(new Account(email, "com.my.mail"), AccountManager.get(app).getAccountsByType("com.my.mail")[0]);
        BackendTestHost.await("the profile", () -> MailboxProfile.isProfileAuthorized(app, email));
        assertTrue(backend.hasAccount(email));
        assertNull(backend.getPhoneCode(PHONE));
        backend.addFolder(email, MailBoxFolder.FOLDER_ID_INBOX, "Inbox", "inbox", -1L);
        backend.putLetter(email, MailBoxFolder.FOLDER_ID_INBOX, "1", "anna@mail.example", email, "Hello", 1000L, "Hi", "<p>Hi</p>", false);
        backend.putLetter(email, MailBoxFolder.FOLDER_ID_INBOX, "2", "shop@mail.example", email, "Order", 2000L, "Sent", "<p>Sent</p>", false);
        WelcomeActivity welcome = next(confirm, WelcomeActivity.class);
        assertEquals(email, welcome.getIntent().getStringExtra("welcome_screen_account_key"));
        // The welcome's media and contacts steps skipped, then its Done.
        for (Class<?> step : new Class<?>[] {ReadWriteMediaPermissionFragment.class, ContactsPermissionFragment.class, WelcomeFragment.class}) {
            BackendTestHost.await(step.getSimpleName(), () -> step.isInstance(welcome.getSupportFragmentManager().findFragmentByTag("ordered_fragment_tag")));
            assertTrue(welcome.findViewById(step == WelcomeFragment.class ? R.id.welcome_done : R.id.button_skip).performClick());
        }
        while (!screens.isEmpty()) {
            Object[] step = screens.pop();
            Activity screen = (Activity) step[2];
            BackendTestHost.await(screen.getLocalClassName() + "'s end", screen::isFinishing);
            // Android's part: a screen started for a result answers the screen that started it.
            if ((int) step[3] >= 0) {
                shadowOf((Activity) step[0]).receiveResult((Intent) step[1], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
        }
        BackendTestHost.await("the splash's answer", () -> signIn.isFinishing() && accountAsked.isDone());
        assertEquals(email, accountAsked.getResult().getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals("com.my.mail", accountAsked.getResult().getString(AccountManager.KEY_ACCOUNT_TYPE));
        // With the account's name and type in the answer, the splash's callback (SplashAccountCallback) opens its mailbox.
        Activity mailbox = open(SlideStackActivity.class, new Intent(app, SlideStackActivity.class).putExtra("first_login", true));
        BackendTestHost.await("the new mailbox's letters", () -> {
            BackendTestHost.runRequestedSyncs(app);
            String shown = shownText(mailbox.getWindow().getDecorView());
            return shown.contains(email) && shown.contains("Hello") && shown.contains("Order");
        });
    }

    @Test
    public void newPhoneSignsUpANewMailbox() throws Exception {
        Activity form = signUpForm();
        fillIn(form.getWindow().getDecorView());

        // Meanwhile another user takes the address: the sign-up is refused and the form marks it.
        Intent toConfirm = started(form);
        Activity refused = open(ConfirmationMailRuActivity.class, new Intent(toConfirm));
        backend.addAccount("anna.petrova@pelraro.ru", "Other-Pass-1");
        // The phone confirmed at sign-in is offered, not asked again.
        assertEquals(PHONE, "+" + ((TextView) refused.findViewById(R.id.phone)).getText().toString().replaceAll("[^0-9]", ""));
        assertTrue(refused.findViewById(R.id.request_code).performClick());
        BackendTestHost.await("the refusal", refused::isFinishing);
        shadowOf(form).receiveResult(toConfirm, shadowOf(refused).getResultCode(), shadowOf(refused).getResultIntent());
        assertTrue(form.findViewById(R.id.email_edit).isActivated());
        assertEquals("The field e-mail is filled in wrong", shownText(form.findViewById(R.id.registration_errors)));
        ((TextView) form.findViewById(R.id.email_edit)).setText("anna.petrova2");
        // An empty password is refused: the form stays with its error.
        ((TextView) form.findViewById(R.id.C0)).setText("");
        touch(form.findViewById(R.id.next_button));
        BackendTestHost.await("the password's error", () -> app.getString(R.string.I1).equals(shownText(form.findViewById(R.id.registration_errors))));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).peekNextStartedActivity());
        ((TextView) form.findViewById(R.id.C0)).setText("Strong-Pass-2026");
        touch(form.findViewById(R.id.next_button));

        signedUp(form, "anna.petrova2@pelraro.ru");
    }

    @Test
    public void withTabsServedTheOwnMailboxTabSignsUp() throws Exception {
        backend.setConfiguration("1", "{\"reg_flow\": {\"use_tabs\": true}}");
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        Activity form = signUpForm();

        // The sign-up comes in tabs; the first, "For me", holds the form for the user's own mailbox.
        TabLayout tabs = form.findViewById(R.id.reg_tabs);
        assertEquals("For me", tabs.getTabAt(0).getText().toString());
        assertTrue(tabs.getTabAt(0).view.performClick());
        ViewPager2 pager = form.findViewById(R.id.reg_viewpager);
        View[] page = new View[1];
        BackendTestHost.await("the first tab's form", () -> pager.getCurrentItem() == 0
                && (page[0] = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0)) != null
                && page[0].findViewById(R.id.first_name_edit) != null);
        fillIn(page[0]);

        signedUp(form, "anna.petrova@pelraro.ru");
    }

    @Test
    public void withTabsServedTheChildTabsFormUnderTheChosenParentMakesAChildAccount() throws Exception {
        MailScreens.signIn("anna@mail.example");
        MailScreens.signIn();
        backend.setConfiguration("1", "{\"reg_flow\": {\"use_tabs\": true}, \"parental_control\": {\"enabled\": true}}");
        BackendTestHost.loaded(Locator.locate(app, ActualConfigurationLoader.class).loadActualConfiguration());
        Activity form = signUpForm();

        // The second tab, "For a child": no parent account is signed in, so it offers the sign-in of one.
        TabLayout tabs = form.findViewById(R.id.reg_tabs);
        assertEquals("For a child", tabs.getTabAt(1).getText().toString());
        View page = childTab(form, R.id.no_parent_card);
        assertTrue(page.findViewById(R.id.login).performClick());

        // The parent step lists the other account signed in; another address goes to the sign-in screen.
        RecyclerView[] parents = new RecyclerView[1];
        BackendTestHost.await("the parent step", () -> (parents[0] = form.findViewById(R.id.parent_list_recycler)) != null
                && parents[0].getChildCount() == 1);
        View parent = parents[0].getChildAt(0);
        assertEquals("anna@mail.example", ((TextView) parent.findViewById(R.id.parent_email)).getText().toString());
        assertTrue(form.findViewById(R.id.another_email_button).performClick());
        Intent signIn = started(form);
        assertEquals(MailRuLoginActivity.class.getName(), app.getPackageManager().resolveActivity(signIn, 0).activityInfo.name);

        // The listed account chosen as the parent: the child tab shows the sign-up form, which makes the child's mailbox.
        assertTrue(parent.findViewById(R.id.bind_parent_button).performClick());
        fillIn(childTab(form, R.id.reg_container));
        Activity confirm = open(ConfirmationMailRuActivity.class, started(form));
        assertTrue(confirm.findViewById(R.id.request_code).performClick());
        Account child = new Account("anna.petrova@pelraro.ru", "com.my.mail");
        BackendTestHost.await("the child's account", () -> Arrays.asList(AccountManager.get(app).getAccountsByType("com.my.mail")).contains(child));
        assertTrue(backend.hasAccount(child.name));
    }

    /** The child tab tapped once the pager shows a page; its page once it shows the view. */
    private static View childTab(Activity form, int shown) {
        ViewPager2 pager = form.findViewById(R.id.reg_viewpager);
        BackendTestHost.await("the tabs' pages", () -> ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0);
        assertTrue(((TabLayout) form.findViewById(R.id.reg_tabs)).getTabAt(1).view.performClick());
        View[] page = new View[1];
        BackendTestHost.await("the child tab's page", () -> pager.getCurrentItem() == 1
                && (page[0] = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(1)) != null
                && page[0].findViewById(shown).isShown());
        return page[0];
    }
}
