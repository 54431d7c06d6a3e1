package ru.pelraro.ui.addressbook.base

import android.app.Activity
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter

/**
 * Answers the address book presenter's permission questions from the screen's activity.
 */
class FragmentPermissionDelegate(private val activity: Activity) : AddressBookPresenter.PermissionsDelegate {

    override fun hasPermission(permission: Permission): Boolean = permission.isGranted(activity)
}
