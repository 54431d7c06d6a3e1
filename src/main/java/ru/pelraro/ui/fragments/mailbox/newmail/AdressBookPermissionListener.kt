/*
 * Decides how to ask for a permission from a fragment: when the configuration enables the contacts
 * request agreement, a full-screen ContactsPermissionDialogFragment is added through the
 * activity's fragment manager; otherwise the permission is requested directly with the fragment
 * request code.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.PermissionRequestListener
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionDialogFragment

internal class AdressBookPermissionListener(
    private val fragment: Fragment,
    private val context: Context
) : PermissionRequestListener {

    override fun requestPermission(permission: Permission) {
        if (ConfigurationRepository.from(context).getConfiguration().isContactsRequestAgreementEnabled) {
            ContactsPermissionDialogFragment().apply {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
            }.let {
                // If the fragment has no activity the chain yields null and no dialog is shown;
                // commitAllowingStateLoss lets the commit go through even after state was saved.
                fragment.activity?.supportFragmentManager?.beginTransaction()?.add(it,
                    contactsDialogTag
                )
            }?.commitAllowingStateLoss()
        } else {
            permission.request(fragment, RequestCode.GET_PERMISSIONS_FOR_FRAGMENT)
        }
    }

    companion object {
        private const val contactsDialogTag = "Adressbook_contacts_permission"
    }
}
