/*
 * Ignores the list it receives and only has the QR command refresh its permissions.
 */
package com.vk.superapp.browser.internal.commands

internal class RefreshPermissionsAction(
    private val command: VkUiOpenQRCommand
) : (List<String>) -> Unit {
    override fun invoke(p1: List<String>) {
        command.refreshPermissions()
    }
}
