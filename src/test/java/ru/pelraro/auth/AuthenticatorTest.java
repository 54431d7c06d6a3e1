/*
 * Checks the static login rules of Authenticator. getAccountType picks a sign-in type from the
 * login's form and domain unless a type is passed in, and an optional suppress pattern keeps
 * matching logins on password sign-in. isValidLogin decides whether a password sign-in may start.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Which sign-in flow a login takes (the login screen submits by it), and when a password sign-in
 * may start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticatorTest {

    @Test
    public void loginPicksTheSignInFlow() {
        assertEquals(Authenticator.Type.SMS, Authenticator.getAccountType("+7 (900) 123-45-67", null));
        assertEquals(Authenticator.Type.OAUTH, Authenticator.getAccountType("user@gmail.com", null));
        assertEquals(Authenticator.Type.OUTLOOK_OAUTH, Authenticator.getAccountType("user@hotmail.com", null));
        assertEquals(Authenticator.Type.DEFAULT, Authenticator.getAccountType("user@pelraro.ru", null));
        // A type passed in wins over the login's domain, so a pelraro address stays on SMS.
        assertEquals(Authenticator.Type.SMS, Authenticator.getAccountType("user@pelraro.ru", Authenticator.Type.SMS));
        assertTrue(Authenticator.Type.YAHOO_OAUTH.isOAuth());
        assertFalse(Authenticator.Type.SMS.isOAuth());
    }

    @Test
    public void suppressPatternKeepsPasswordSignIn() {
        Pattern suppress = Pattern.compile(".*@gmail\\.com");
        // A gmail.com login would otherwise pick OAUTH; matching the suppress pattern keeps it on
        // DEFAULT.
        assertEquals(Authenticator.Type.DEFAULT, Authenticator.getAccountType("corp@gmail.com", null, suppress));
    }

    @Test
    public void passwordSignInNeedsMailAddressAndPassword() {
        assertTrue(Authenticator.isValidLogin("user@pelraro.ru", "secret"));
        assertFalse(Authenticator.isValidLogin("user@pelraro.ru", ""));
        // A login without an @ fails even with a password, as does an empty password.
        assertFalse(Authenticator.isValidLogin("user", "secret"));
    }
}
