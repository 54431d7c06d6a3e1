/*
 * Checks how RequiredPermissionHelper routes permission results to the action and deny callbacks
 * by request code, counting each call in local counters. A single helper is built for a
 * camera-only request with code 12, wrapped in a PermissionHost, with a dark stub appearance.
 */
package com.vk.permission

import android.Manifest
import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequiredPermissionHelperTest {

    /**
     * Code 12 is the code the results below must carry to count. CAMERA is both the full set and
     * the required set.
     */
    private val request = PermissionRequest(
        requestCode = 12,
        allPermissions = arrayOf(Manifest.permission.CAMERA),
        requiredPermissions = arrayOf(Manifest.permission.CAMERA),
        rationaleResId = R.string.vk_permission_grant_access,
        retryActionOnReturnFromSettings = true
    )

    @Test
    fun deniedBeforeEverAskedRunsTheDenyActionAndGrantRunsTheAction() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var actions = 0
        var denials = 0
        val helper = RequiredPermissionHelper.create(
            PermissionHost(activity), null, PermissionStubAppearance.dark(), request,
            action = { actions++ }, denyAction = { denials++ }
        )

        helper.onPermissionsDenied(12, mutableListOf(Manifest.permission.CAMERA))
        // The result with code 13 belongs to another request, so denials is expected to stay at 1.
        helper.onPermissionsDenied(13, mutableListOf(Manifest.permission.CAMERA))
        assertEquals(1, denials)

        // The grant is made in the shadow application before onPermissionsGranted, so the
        // permission is actually held when the callback arrives.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        helper.onPermissionsGranted(12, mutableListOf(Manifest.permission.CAMERA))
        assertEquals(1, actions)
        // Granting runs the action once and adds no denial.
        assertEquals(1, denials)
    }
}
