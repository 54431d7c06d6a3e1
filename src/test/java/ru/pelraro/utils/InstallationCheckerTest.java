/*
 * Robolectric test that installs one package, com.android.vending, into the shadowed package
 * manager and checks both static InstallationChecker methods against it. No other package is
 * added, so the alternative-market check has nothing to find and returns false.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The market checks follow what the package manager holds: Google Play installed, RuStore not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallationCheckerTest {

    @Test
    public void marketChecksFollowInstalledPackages() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo market = new PackageInfo();
        market.packageName = "com.android.vending";
        // Only the package name is set, which is enough for the check to find the package.
        Shadows.shadowOf(context.getPackageManager()).installPackage(market);

        assertTrue(InstallationChecker.isMarketInstalled(context));
        assertFalse(InstallationChecker.isAlternativeMarketInstalled(context));
    }
}
