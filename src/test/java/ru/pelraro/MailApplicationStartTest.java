package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.util.push.PushUpdates;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * The program's start as Android runs it: the manifest's application (no @Config application)
 * runs its set-up steps, so the services the first screens look up are registered; the launcher
 * activity stops at the signature check, which nothing passes.
 */
@RunWith(RobolectricTestRunner.class)
public class MailApplicationStartTest {

    // Glide is one per process: each test's application must build its own, as the set-up's
    // Glide module registers the memory cache in that application's locator.
    @BeforeClass
    public static void dropGlideOfEarlierTests() {
        Glide.tearDown();
    }

    @After
    public void dropGlide() throws InterruptedException {
        PushUpdates.awaitLaunched();
        // The data manager's start ends within this test (see BackendTestHost.awaitDataManagerStart).
        BackendTestHost.awaitDataManagerStart(RuntimeEnvironment.getApplication());
        Glide.tearDown();
    }

    @Test
    public void applicationSetsUpTheServicesOfTheFirstScreens() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        Locator locator = Locator.from(app);

        assertNotNull(ConfigurationRepository.from(app).getConfiguration());
        assertNotNull(CommonDataManager.from(app).getCurrentContext());
        assertNotNull(locator.locate(Navigator.class));
        assertNotNull(SessionTracker.getInstance(app));
        assertNotNull(AppSettingsSync.getInstance(app));
    }

    @Test
    public void launcherStopsAtTheSignatureCheck() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        try {
            Robolectric.buildActivity(SplashScreenActivity.class, launch).create();
            fail("the splash passed the signature check");
        } catch (RuntimeException e) {
            boolean atCheck = false;
            for (StackTraceElement element : e.getStackTrace()) {
                atCheck |= element.getMethodName().equals("verifySignature");
            }
            assertTrue(String.valueOf(e), atCheck);
        }
    }
}
