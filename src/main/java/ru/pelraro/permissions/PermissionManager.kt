/*
 * Adds to the checker a request call that takes permission names and a callbacks builder block.
 */
package ru.pelraro.permissions

interface PermissionManager : PermissionChecker {

    fun request(permissions: Array<String>, callbacks: PermissionCallbacksDSL.() -> Unit)
}
