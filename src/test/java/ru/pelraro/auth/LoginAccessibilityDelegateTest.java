/*
 * Builds a sign-in input layout outside any screen, then runs
 * LoginAccessibilityDelegate.announceHint on it. Beforehand, Robolectric's accessibility manager
 * is made to report an enabled service with spoken feedback.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.accessibility.AccessibilityManager;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.uikit.view.FontAutoCompleteTextView;

/**
 * With a spoken-feedback service on, the sign-in form's input layout takes the hint its login
 * field shows, so the service reads it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginAccessibilityDelegateTest {

    @Test
    public void spokenFeedbackReadsTheLoginFieldHint() {
        // TextInputLayout is a Material component and needs an AppCompat theme, so the application
        // context is wrapped in one.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        AccessibilityServiceInfo spoken = new AccessibilityServiceInfo();
        spoken.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        // Switching the manager on and listing one spoken-feedback service reproduces a screen
        // reader being on.
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(spoken));
        TextInputLayout layout = new TextInputLayout(context);
        FontAutoCompleteTextView login = new FontAutoCompleteTextView(context);
        layout.addView(login);
        // The hint goes on the field after the field is inside the layout, so the layout has to
        // fetch it from the field.
        login.setHint("Email or phone");

        new LoginAccessibilityDelegate().announceHint(layout);

        // getHint returns a CharSequence, hence String.valueOf before comparing.
        assertEquals("Email or phone", String.valueOf(layout.getHint()));
    }
}
