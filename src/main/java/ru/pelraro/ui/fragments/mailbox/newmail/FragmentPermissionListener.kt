package ru.pelraro.ui.fragments.mailbox.newmail

import androidx.fragment.app.Fragment
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.PermissionRequestListener

/**
 * Asks for the permission on behalf of the fragment; the answer comes to the fragment's
 * onRequestPermissionsResult with GET_PERMISSIONS_FOR_FRAGMENT.
 */
class FragmentPermissionListener(private val fragment: Fragment) : PermissionRequestListener {

    override fun requestPermission(permission: Permission) {
        permission.request(fragment, RequestCode.GET_PERMISSIONS_FOR_FRAGMENT)
    }
}
