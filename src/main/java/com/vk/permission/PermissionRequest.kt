package com.vk.permission

import androidx.annotation.StringRes

/**
 * One permission request of [RequiredPermissionHelper]: the permissions asked for, those without
 * which the action cannot run, and the reason shown to the user.
 */
class PermissionRequest(
    val requestCode: Int,
    val allPermissions: Array<String>,
    val requiredPermissions: Array<String>,
    @StringRes val rationaleResId: Int,
    /** Runs the action again when the user comes back from the app settings. */
    val retryActionOnReturnFromSettings: Boolean
)
