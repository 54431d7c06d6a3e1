/*
 * Runs TaxiAddressesCmd against Robolectric's package manager with two configured apps, one
 * installed and one not, plus an installed market package. The command runs on the shared
 * selector, its status is unwrapped as CommandStatus.OK, and its Result is checked for success and
 * for the accessibility given to each app.
 */
package ru.pelraro.logic.plates.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The taxi plate's app lookup (DefaultDataManagerImpl.loadTaxiAddresses): the configured apps get
 * the accessibility CheckAppStatusCommand finds, with the alternative market counting as a market.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaxiAddressesCmdTest {

    @Test
    public void appsAreReachedAsTheAppCheckFinds() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "ru.example.taxi";
        // Installing through the shadow makes the package visible to the command's installed-app
        // lookups for the rest of this test.
        Shadows.shadowOf(context.getPackageManager()).installPackage(installed);
        PackageInfo market = new PackageInfo();
        market.packageName = "ru.vk.store";
        // This market package is what lets the uninstalled cab app reach GO_TO_MARKET;
        // CheckAppStatusCommandTest gets NO_PLAY_MARKET for it when no market is installed.
        Shadows.shadowOf(context.getPackageManager()).installPackage(market);
        LinkedHashMap<String, Boolean> apps = new LinkedHashMap<>();
        apps.put("ru.example.taxi", true);
        apps.put("ru.example.cab", true);

        Object status = new TaxiAddressesCmd(context, apps, "box@mail.example", "m7", new MetaTaxi("ru", "Tverskaya 7"))
                .execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // If the command ends in any status other than OK, this cast throws ClassCastException and
        // the test fails.
        Result result = (Result) ((CommandStatus.OK<?>) status).getData();
        assertTrue(result.isSuccessful());
        assertEquals(AppAccessibility.APP_INSTALLED, result.getApps().get("ru.example.taxi"));
        assertEquals(AppAccessibility.GO_TO_MARKET, result.getApps().get("ru.example.cab"));
    }
}
