/*
 * Turns posted checks into platform requests, and turns platform results back into calls on the
 * registered callbacks.
 */
package ru.pelraro.permissions

import android.content.pm.PackageManager

class PermissionPresenter(
    private val view: PermissionContract.View,
    private val interactor: PermissionInteractor
) : PermissionContract.Presenter {

    init {
        // Subscribes at construction, so checks posted on the channel reach
        // handleCheckPermissions.
        interactor.checkChannel.observe(::handleCheckPermissions)
    }

    private fun handleCheckPermissions(state: PermissionInteractor.CheckPermissions) {
        // Only missing permissions go on. If none are missing, onGranted fires at once and nothing
        // is requested. Example: for [CAMERA, RECORD_AUDIO] with CAMERA already held, only
        // RECORD_AUDIO is split and requested.
        state.permissions
            .filterNot { interactor.hasPermissions(it) }
            .takeIf { it.isNotEmpty() }
            ?.let { permissions ->
                val (rationalPermissions, requestPermissions) = permissions.partition {
                    view.shouldShowRationale(
                        it
                    )
                }
                // The rationale callback gets a PermissionRequest for those permissions. The
                // request below still goes out for every missing permission, including those.
                if (rationalPermissions.isNotEmpty()) {
                    state.callbacks.onShowRationale(PermissionRequest(view, rationalPermissions, state.requestCode))
                }
                view.requestPermissions(permissions, state.requestCode)
            } ?: state.callbacks.onGranted()

    }

    override fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Taking removes the entry, so a second result for the same code finds null, and every
        // callback call below is skipped.
        val callbacks = PermissionsMap.takeCallbacks(requestCode)
        val rejectedPermissions = mutableListOf<String>()
        val neverPermissions = mutableListOf<String>()
        // An empty result array starts as not granted and leaves both lists empty, so no callback
        // fires.
        var allGranted = grantResults.isNotEmpty()
        permissions.forEachIndexed { index, permission ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                // A denied permission for which no rationale should be shown goes to
                // onNeverAskAgain. Any other denied permission goes to onDenied.
                if (!view.shouldShowRationale(permission)) {
                    neverPermissions.add(permission)
                } else {
                    rejectedPermissions.add(permission)
                }
                allGranted = false
            }
        }
        if (allGranted) {
            callbacks?.onGranted()
        } else {
            // Both callbacks can fire for one result when some denials are rejections and others
            // are never-ask.
            rejectedPermissions.takeIf { it.isNotEmpty() }?.let { callbacks?.onDenied(it) }
            neverPermissions.takeIf { it.isNotEmpty() }?.let { callbacks?.onNeverAskAgain(view, it) }
        }
    }
}
