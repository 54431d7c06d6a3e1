/*
 * Exercises PermissionHelper.checkAndRequestPermissionsWithCallback on Robolectric activities and
 * reads outcomes through local vars that the callbacks set. On a ComponentActivity, an already
 * granted camera permission is expected to fire the grant callback before the call returns, and
 * missing contacts permissions are expected to produce a request. On a plain Activity, which has
 * no activity result registry, the denied callback is expected to receive the whole storage list.
 */
package com.vk.permission

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionHelperTest {

    @Test
    fun grantedPermissionsAnswerAtOnceAndMissingOnesAreAskedFor() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Only CAMERA is granted. The assertion right after the call therefore expects
        // cameraReadPermissions to be satisfied and the callback to have run synchronously.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        var granted = false
        PermissionHelper.checkAndRequestPermissionsWithCallback(
            activity, PermissionHelper.cameraReadPermissions, 0, 0, { granted = true }
        )
        assertTrue(granted)

        PermissionHelper.checkAndRequestPermissionsWithCallback(
            activity, PermissionHelper.contactsPermissions, 0, 0, { granted = false }
        )
        // single() also asserts that the last request the shadow recorded named exactly one
        // permission, READ_CONTACTS.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun withoutAResultRegistryTheMissingOnesAreDenied() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var denied: List<String>? = null
        // The arguments are positional: the null stands for the grant callback, and the lambda
        // after it is the denied callback, which receives the missing permissions as a list.
        PermissionHelper.checkAndRequestPermissionsWithCallback(
            activity, PermissionHelper.storagePermissions, 0, 0, null, { denied = it }
        )
        // Nothing is granted on this activity, so the expected denial is the whole
        // storagePermissions array, in its own order.
        assertEquals(PermissionHelper.storagePermissions.toList(), denied)
    }
}
