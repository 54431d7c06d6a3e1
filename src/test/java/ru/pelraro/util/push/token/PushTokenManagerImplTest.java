/*
 * Robolectric test of PushTokenManagerImpl over SharedPreferencesTokenStorage with the preferences
 * name push. A second manager, built on a new storage with the same name, reads what the first
 * saved, which is how keeping the token across starts is checked.
 */
package ru.pelraro.util.push.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.util.push.token.storage.SharedPreferencesTokenStorage;

/**
 * The push token kept across starts: a new token keeps the old one as expired (to be
 * unsubscribed), and a blank token clears the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTokenManagerImplTest {

    @Test
    public void newTokenKeepsOldOneAsExpired() {
        Application app = RuntimeEnvironment.getApplication();
        PushTokenManagerImpl manager = new PushTokenManagerImpl(new SharedPreferencesTokenStorage(app, "push"));
        manager.saveToken("first");
        manager.saveToken("second");

        PushTokenManagerImpl restarted = new PushTokenManagerImpl(new SharedPreferencesTokenStorage(app, "push"));
        assertEquals("second", restarted.getToken());
        assertEquals("first", restarted.getExpiredToken());

        // A token of only whitespace counts as blank: it clears the current token both in the
        // manager and in storage, but leaves the expired one.
        restarted.saveToken(" ");
        assertNull(restarted.getToken());
        assertNull(new SharedPreferencesTokenStorage(app, "push").loadToken());
        assertEquals("first", restarted.getExpiredToken());
    }
}
