package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.Permission

/**
 * Asked by a view (the recipients field, the address book list) for a permission it needs, since
 * only the screen holding it can ask the user.
 */
interface PermissionRequestListener {
    fun requestPermission(permission: Permission)
}
