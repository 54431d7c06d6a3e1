package ru.pelraro.logic.plates;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ru.pelraro.BackendTestHost;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.adapter.PlateShowRuleProvider;
import ru.pelraro.util.push.PushUpdates;

/**
 * A permission plate's show rule under the manifest's application: its condition names the
 * permission's variable, which the parser the set-up registers reads, so the plate shows until
 * the permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionPlateRuleTest {

    // Glide is one per process: the set-up's Glide module registers in this application's locator.
    @BeforeClass
    public static void dropGlideOfEarlierTests() {
        Glide.tearDown();
    }

    @After
    public void waitForTheSetUpsPushUpdates() throws InterruptedException {
        PushUpdates.awaitLaunched();
        // The data manager's start ends within this test (see BackendTestHost.awaitDataManagerStart).
        BackendTestHost.awaitDataManagerStart(RuntimeEnvironment.getApplication());
        Glide.tearDown();
    }

    @Test
    public void contactsPlateShowsUntilTheContactsPermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        ShowRule rule = new PlateShowRuleProvider.Permission(Permission.READ_CONTACTS).createShowRule(null);

        assertTrue(rule.shouldShow(app));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertFalse(rule.shouldShow(app));
    }
}
