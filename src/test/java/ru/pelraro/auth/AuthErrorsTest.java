package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;

/**
 * The sign-in error text: for a registration that began with a state services (ESIA) sign-in, the
 * refusal is worded for that service; otherwise the general text is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthErrorsTest {

    @After
    public void tearDown() {
        SocialLoginInfoHolder.clear();
    }

    @Test
    public void refusalIsWordedForTheSocialSignIn() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.c0), AuthErrors.getErrorMessage(context, "user@pelraro.ru", 601));

        SocialLoginInfoHolder.setBindState(new SocialLoginInfoHolder.BindState("token", CredentialsExchanger.SocialBindType.ESIA));
        assertEquals(context.getString(R.string.b0), AuthErrors.getErrorMessage(context, "user@pelraro.ru", 601));
        assertEquals(context.getString(R.string.V), AuthErrors.getErrorMessage(context, "user@pelraro.ru", 403));
    }
}
