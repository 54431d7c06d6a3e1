/*
 * Declares one query that takes any number of permission names and returns a Boolean.
 */
package ru.pelraro.permissions

interface PermissionChecker {

    fun hasPermissions(vararg permissions: String): Boolean
}
