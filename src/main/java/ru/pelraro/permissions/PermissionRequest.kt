package ru.pelraro.permissions

/**
 * Permissions whose rationale is on show; proceed asks the system for them again under the same
 * request code.
 */
class PermissionRequest(
    private val view: PermissionContract.View,
    val permissions: List<String>,
    val requestCode: Int
) {

    fun proceed() {
        view.requestPermissions(permissions, requestCode)
    }
}
