package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import ru.pelraro.BackendTestHost;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.utils.Locator;
import standin.backend.MailBackendStandIn;

/**
 * The accounts drawer of the mailbox with two signed-in accounts: the bottom bar's account opens
 * it, and tapping the other account in its carousel makes that account the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class AccountsDrawerTest {

    private static final String SECOND = "second@mail.example";

    private final MailBackendStandIn backend = new MailBackendStandIn();

    @Rule
    public final BackendTestHost backendHost = new BackendTestHost(backend, "mail_api");

    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    private static <T> T waitFor(String what, Supplier<T> found) {
        for (long end = System.currentTimeMillis() + 20_000; ; ) {
            T value = found.get();
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /** The view showing the text, or an item tagged with the login. */
    private static View find(View view, String text) {
        if (text.equals(view.getTag(R.id.tag_account_login))
                || view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    @Test
    public void tappingTheOtherAccountSwitchesToIt() {
        Application app = MailScreens.signIn();
        AccountManager.get(app).addAccountExplicitly(new Account(SECOND, "com.my.mail"), "password", null);
        CommonDataManager dataManager = CommonDataManager.from(app);
        new UpdateSessionWithProfileCmd(app, dataManager.createProfileFromLogin(SECOND))
                .execute(Locator.locate(app, RequestArbiter.class));
        Activity screen = Robolectric.buildActivity(SlideStackActivity.class, new Intent(app, SlideStackActivity.class))
                .setup().get();
        View window = screen.getWindow().getDecorView();

        View account = waitFor("the bar's account", () -> find(window, MailScreens.LOGIN));
        assertTrue(((View) account.getParent()).performClick());
        RecyclerView carousel = waitFor("the accounts drawer", () -> window.findViewById(R.id.accounts_recycler));
        View other = waitFor("the other account", () -> find(carousel, SECOND));
        assertTrue(other.performClick());

        waitFor("the switch", () -> SECOND.equals(dataManager.getMailboxContext().getProfile().getLogin()) ? true : null);
        assertEquals(SECOND, dataManager.getMailboxContext().getProfile().getLogin());
    }
}
