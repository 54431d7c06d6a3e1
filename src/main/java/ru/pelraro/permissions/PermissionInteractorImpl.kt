/*
 * Implements requesting and checking. request stores the caller's callbacks under a fresh request
 * code and posts a check onto the channel that the presenter observes. hasPermissions asks the
 * platform about each permission.
 */
package ru.pelraro.permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.content.ContextCompat
import ru.pelraro.march.interactor.Interactor

class PermissionInteractorImpl(private val application: Application) : Interactor(),
    PermissionInteractor {

    override val checkChannel = createChannel<PermissionInteractor.CheckPermissions>()

    override fun onDestroy() {
        // The map is a single shared object, so this drops every pending callback, not only those
        // this instance registered.
        PermissionsMap.clearCallbacks()
        super.onDestroy()
    }

    override fun request(permissions: Array<String>, callbacks: PermissionCallbacksDSL.() -> Unit) {
        // Runs the caller's builder block on a new DSL object, which then serves as the callbacks.
        val dsl = PermissionCallbacksDSL().apply(callbacks)
        // The platform echoes this code back in the result, and handlePermissionResult uses it to
        // find these callbacks.
        val requestCode = PermissionsMap.registerCallbacks(dsl)
        checkChannel.post(
            PermissionInteractor.CheckPermissions(
                requestCode,
                permissions.toList(),
                dsl
            )
        )
    }

    /**
     * all returns true for an empty vararg, and stops at the first permission not granted.
     */
    override fun hasPermissions(vararg permissions: String): Boolean {
        return permissions.all {
            // On Android 13+ WRITE_EXTERNAL_STORAGE counts as granted
            if (it == Manifest.permission.WRITE_EXTERNAL_STORAGE && isAndroid13OrHigher()) true
            else ContextCompat.checkSelfPermission(application, it) == PERMISSION_GRANTED
        }
    }

    companion object {
        /**
         * TIRAMISU is API level 33.
         */
        fun isAndroid13OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }
}
