/*
 * Base for drawer navigators attached to a FragmentActivity. It adds the mails fragment once under
 * a fixed tag, and it maps closing and toggling onto the open, hide and open-state members that
 * subclasses supply.
 */
package ru.pelraro.ui.navigation.shared

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.MailsFragment

abstract class BaseDrawerNavigator(private val activity: FragmentActivity) : SharedDrawerNavigator {
    val fragmentManager: FragmentManager? = activity.supportFragmentManager

    override fun showMails() {
        fragmentManager?.let { fm ->
            if (fm.findFragmentByTag("navigation_drawer_mails") == null) {
                fm.beginTransaction().add(R.id.mail_fragment_frame, MailsFragment(), "navigation_drawer_mails").commit()
            }
            fm.executePendingTransactions()
        }
    }

    abstract override fun openFoldersDrawer()

    override fun closeDrawer() {
        hideBottomDrawer()
    }

    abstract override fun hideBottomDrawer()

    override fun toggleDrawer() {
        if (isDrawerOpen) hideBottomDrawer() else openFoldersDrawer()
    }

    abstract override val isDrawerOpen: Boolean
}
