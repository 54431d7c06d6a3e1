package ru.pelraro.permissions

/**
 * The answers to one permission request: all granted, some denied (they may be asked again),
 * some denied for good (only the settings screen can grant them), and the rationale to show
 * before the system asks.
 */
interface PermissionCallbacks {

    fun onGranted()

    fun onDenied(permissions: List<String>)

    fun onNeverAskAgain(view: PermissionContract.View, permissions: List<String>)

    fun onShowRationale(request: PermissionRequest)
}
