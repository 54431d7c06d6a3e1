package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.BackendTestHost;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.MailScreens;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The reading screen as the letter list opens it: the letter's header gives the intent, which the
 * manifest resolves; the screen's pager shows the letter's page with its subject.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class ReadActivityTest {

    @After
    public void waitForPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
    }

    @AfterClass
    public static void dropGlide() {
        MailScreens.tearDown();
    }

    @Test
    public void opensTheLettersPageWithItsSubject() throws Exception {
        Application app = MailScreens.signIn();
        MailMessage letter = new MailMessage();
        letter.setId("100");
        letter.setAccountName(MailScreens.LOGIN);
        letter.setFolderId(0L);
        letter.setSubject("Lunch");
        letter.setFrom("Anna <anna@mail.example>");
        letter.setDate(new Date(1700000000000L));

        Intent intent = HeaderInfoBuilder.fromMessage(letter).getViewActivityIntent(app);
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(app, target.name);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
        View page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == MailViewFragment.class) {
                page = fragment.getView();
            }
        }
        assertTrue(page != null && shows(page, "Lunch"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
