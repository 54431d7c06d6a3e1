/*
 * Robolectric test that resolves the sign-up action string to its manifest activity within the
 * app's package and starts MailRuRegistrationActivity with that explicit intent. After the main
 * looper drains, it checks that the screen is still open, its spinner has at least one entry, the
 * looked-up fields are EditText instances and the next button is visible.
 */
package ru.pelraro.ui.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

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
import ru.pelraro.ui.MailScreens;

/**
 * The sign-in screens' sign-up action opens the sign-up form: its name, login, domain and password
 * fields and its sign-up button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestHost.App.class)
public class MailRuRegistrationActivityTest {

    @After
    public void tearDown() {
        MailScreens.tearDown();
    }

    @Test
    public void registrationActionOpensTheForm() {
        Application app = RuntimeEnvironment.getApplication();
        Intent signUp = new Intent("ru.pelraro.auth.REGISTRATION").setPackage(app.getPackageName());
        // resolveActivity yields null when no activity in this package declares the action, which
        // fails the test with a NullPointerException before any screen is built.
        signUp.setComponent(app.getPackageManager().resolveActivity(signUp, 0).getComponentInfo().getComponentName());

        Activity screen = Robolectric.buildActivity(MailRuRegistrationActivity.class, signUp).setup().get();
        // Runs the tasks posted to the main looper during setup, so they have finished before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
        Spinner domains = screen.findViewById(R.id.G);
        // Checks only that the adapter is non-empty, not which entries it holds.
        assertTrue(domains.getAdapter().getCount() > 0);
        assertTrue(screen.findViewById(R.id.I) instanceof EditText);
        assertTrue(screen.findViewById(R.id.C0) instanceof EditText);
        assertTrue(screen.findViewById(R.id.first_name_edit) instanceof EditText);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next_button).getVisibility());
    }
}
