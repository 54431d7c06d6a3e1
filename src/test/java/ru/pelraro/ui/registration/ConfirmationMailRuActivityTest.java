/*
 * Robolectric test that builds an implicit intent from a string-resource action, limits it to the
 * app's package and adds the code confirmation action as an extra. It resolves that intent to its
 * manifest component and starts ConfirmationMailRuActivity with it. The checks are that the screen
 * stays open and that its phone block is visible.
 */
package ru.pelraro.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.my.mail.R;

import ru.pelraro.BackendTestHost;
import ru.pelraro.registration.ui.AbstractRegistrationFragment;
import ru.pelraro.registration.ui.ConfirmationActivity;
import ru.pelraro.ui.MailScreens;

/**
 * The sign-up form's next step: its confirmation intent (R.string.n, with the chosen confirmation)
 * opens the confirmation screen, which asks for the phone the code goes to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class ConfirmationMailRuActivityTest {

    @After
    public void tearDown() {
        // Runs after each test, including a failing one.
        MailScreens.tearDown();
    }

    @Test
    public void signUpConfirmationAsksForThePhone() {
        Application app = RuntimeEnvironment.getApplication();
        Intent confirm = new Intent(app.getString(R.string.n)).setPackage(app.getPackageName())
                .putExtra(AbstractRegistrationFragment.CONFIRMATION_ACTION, ConfirmationActivity.ACTION_CODE);
        // If no activity in the package declares that action, resolveActivity returns null and
        // this line throws; setting the resolved component makes the intent explicit.
        confirm.setComponent(app.getPackageManager().resolveActivity(confirm, 0).getComponentInfo().getComponentName());

        Activity screen = Robolectric.buildActivity(ConfirmationMailRuActivity.class, confirm).setup().get();
        // Drains tasks posted to the main looper during setup, so the visibility check sees their
        // effects.
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone_block).getVisibility());
    }
}
