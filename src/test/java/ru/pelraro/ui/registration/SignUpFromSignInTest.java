package ru.pelraro.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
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
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.welcome.WelcomeActivity;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * A new user signs up from the sign-in screen: "create account" opens the phone sign-up, which asks for the phone and its code;
 * a phone with no mailbox leads to the sign-up form, whose confirmation offers that phone and makes
 * the mailbox with the phone's token, with no second code; an address taken meanwhile is marked on
 * the form. With the sign-up served in tabs, the first tab ("For me") holds that form; the child tab asks
 * for the parent's account first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class, shadows = BackendTestHost.SystemAccountManager.class)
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

    /** From the sign-in screen's "create account" through the phone and its code to the sign-up form. */
    private Activity signUpForm() {
        Activity signIn = open(MailRuLoginActivity.class, Authenticator.createLoginIntent(app.getPackageName()));
        assertTrue(signIn.findViewById(R.id.add_account_container).performClick());
        // The phone sign-up screen.
        Activity phoneStep = open(RegistrationPhoneActivity.class, started(signIn));
        BackendTestHost.await("the phone step", () -> phoneStep.findViewById(R.id.phone) != null);
        ((TextView) phoneStep.findViewById(R.id.phone)).setText("+7 900 000-00-02");
        assertTrue(phoneStep.findViewById(R.id.request_code).performClick());
        BackendTestHost.await("the code's field", () -> !phoneStep.findViewById(R.id.phone).isEnabled());
        ((TextView) phoneStep.findViewById(R.id.password)).setText(backend.getPhoneCode(PHONE));

        // No mailbox has that phone: the sign-in screen comes back with the sign-up to start.
        Activity again = open(MailRuLoginActivity.class, started(phoneStep));
        return open(MailRuRegistrationActivity.class, started(again));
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

    /** The confirmation's phone token makes the mailbox (no second code is sent); the welcome screen follows. */
    private void signedUp(Activity confirm, String email) {
        BackendTestHost.await("the account", () -> AccountManager.get(app).getAccountsByType("com.my.mail").length == 1);
        assertEquals(new Account(email, "com.my.mail"), AccountManager.get(app).getAccountsByType("com.my.mail")[0]);
        BackendTestHost.await("the profile", () -> MailboxProfile.isProfileAuthorized(app, email));
        assertTrue(backend.hasAccount(email));
        assertNull(backend.getPhoneCode(PHONE));
        Intent welcome = started(confirm);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(email, welcome.getStringExtra("welcome_screen_account_key"));
        // The splash's part, behind its signature check: it opens the mailbox of the account the sign-up made current.
        Activity mailbox = open(SlideStackActivity.class, new Intent(app, SlideStackActivity.class));
        BackendTestHost.await("the new mailbox", () -> shownText(mailbox.getWindow().getDecorView()).contains(email));
    }

    @Test
    public void newPhoneSignsUpANewMailbox() {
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
        touch(form.findViewById(R.id.next_button));

        Activity confirm = open(ConfirmationMailRuActivity.class, started(form));
        assertTrue(confirm.findViewById(R.id.request_code).performClick());
        signedUp(confirm, "anna.petrova2@pelraro.ru");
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

        Activity confirm = open(ConfirmationMailRuActivity.class, started(form));
        assertTrue(confirm.findViewById(R.id.request_code).performClick());
        signedUp(confirm, "anna.petrova@pelraro.ru");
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
