/*
 * Checks PackageManagerUtil's chain of from(context), a query, withDefault, an optional onError,
 * then getResult, against Robolectric's package manager, where the test app's own package is
 * installed. A package that is not installed is expected to yield the default value. When an error
 * handler is set, it is expected to yield the handler's value instead.
 */
package ru.pelraro.utils.safeutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageManagerUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void installedPackageIsFoundAndAnAbsentOneAnswersTheDefault() {
        PackageManagerUtil.RequestInitiator initiator = PackageManagerUtil.from(context);
        // The running app's own package name is the positive case, so this checks that the flag 0
        // needs no extra info.
        assertTrue(initiator.packageExists(context.getPackageName(), 0).withDefault(false).getResult());
        assertFalse(initiator.packageExists("absent.package.example", 0).withDefault(false).getResult());
        assertNull(initiator.getPackageInfo("absent.package.example", 0).withDefault(null).getResult());
    }

    @Test
    public void errorHandlerAnswersInsteadOfTheDefault() {
        ApplicationInfo fallback = new ApplicationInfo();
        // The lookup of a package that is not installed fails. The chain is expected to pass that
        // error to onError and to return its value in place of the null default.
        ApplicationInfo info = PackageManagerUtil.from(context)
                .getApplicationInfo("absent.package.example", 0)
                .withDefault(null)
                .onError(error -> {
                    assertNotNull(error);
                    return fallback;
                })
                .getResult();
        assertEquals(fallback, info);
    }
}
