/*
 * Extends the request API with a channel that carries each pending check, its request code,
 * permission names and callbacks, to whoever observes it.
 */
package ru.pelraro.permissions

import ru.pelraro.march.channel.DataChannel

interface PermissionInteractor : PermissionManager {
    val checkChannel: DataChannel<CheckPermissions>

    data class CheckPermissions(
        val requestCode: Int,
        val permissions: List<String>,
        val callbacks: PermissionCallbacks
    )
}
