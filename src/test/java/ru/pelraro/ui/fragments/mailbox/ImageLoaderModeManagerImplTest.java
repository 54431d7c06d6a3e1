/*
 * Drives ImageLoaderModeManagerImpl from a SharedPreferences value. The policy starts at NEVER and
 * a listener is added. The stored policy is then rewritten without any call on the manager, and
 * the manager is expected both to report loading as allowed and to notify the listener exactly
 * once.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The image loading policy of a letter: a waiting letter is told only when the user's new policy
 * lets its images load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderModeManagerImplTest {

    @Test
    public void listenerIsToldOnlyWhenTheNewPolicyAllowsImages() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = app.getSharedPreferences("images", 0);
        preferences.edit().putString("images_loading_policy", "NEVER").commit();
        ImageLoaderModeManagerImpl manager = new ImageLoaderModeManagerImpl(preferences, app);
        assertFalse(manager.isImageLoadingAllowed());
        // One-element array so the lambda can count calls, since a Java lambda cannot assign a
        // captured local int.
        int[] granted = {0};
        manager.addOnPermissionChangeListener(() -> granted[0]++);

        // Any value other than NEVER is expected to allow images, so an unrecognised string is
        // enough to change the policy.
        preferences.edit().putString("images_loading_policy", "garbage-but-not-never").commit();
        assertTrue(manager.isImageLoadingAllowed());
        assertEquals(1, granted[0]);
    }
}
