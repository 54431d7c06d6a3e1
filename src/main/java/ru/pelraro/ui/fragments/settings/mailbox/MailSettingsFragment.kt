/*
 * Hosts the mailbox settings screen. It inflates the settings layout, sets the toolbar title and
 * hands the container to SettingsScreen together with a MailSettingsCreator. When the contacts
 * permission request started by that creator returns, it saves the outcome in the
 * "addressbook_sync" preference. If READ_CONTACTS can no longer be requested, it fades out and
 * removes the address book row.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.my.mail.R
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class MailSettingsFragment : AbstractAccessFragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.settings_fragment, null)
        val activity = requireActivity()
        SettingsToolbar.setTitleRes(activity, contentView, R.string.contactlistmenu_mailbox_settings)
        val settingsContainer = contentView.findViewById<ViewGroup>(R.id.container)

        val interactorObtainer = InteractorObtainers.forFragment(this)
        // The obtainer is scoped to this fragment, and passing this fragment to the creator makes
        // its permission requests return here.
        SettingsScreen.addTile(interactorObtainer, settingsContainer, MailSettingsCreator(this))
        return contentView
    }

    private fun hideAddressBookView() {
        val content = view
        val addressBookView = content?.findViewWithTag<View>("address_book_view")
        // Acts only while the row is VISIBLE, so once hideView has set it to GONE, later calls do
        // nothing.
        if (addressBookView != null && addressBookView.visibility == View.VISIBLE) {
            addressBookView.animate().apply {
                interpolator = LinearInterpolator()
                // Alpha fades to zero over the platform's short animation time, and the end action
                // then sets GONE so the row also stops taking up space.
                duration = addressBookView.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                alpha(0f)
                startDelay = 0
                withEndAction { hideView(addressBookView) }
            }.start()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The request code is not checked, so any permission result rewrites the sync preference
        // from the current state of both contacts permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Sync is saved as on only when both READ and WRITE contacts are granted; granting just
        // one saves it as off.
        if (Permission.READ_CONTACTS.isGranted(context) && Permission.WRITE_CONTACTS.isGranted(context)) {
            CommonDataManager.getInstance(context).clearLoginCache("com.android.contacts")
            preferences.edit()
                    .putBoolean("addressbook_sync", true)
                    .apply()
        } else {
            preferences.edit()
                    .putBoolean("addressbook_sync", false)
                    .apply()
        }
        if (Permission.READ_CONTACTS.cannotBeRequested(activity)) {
            val fragmentManager = fragmentManager!!
            // The fragment looks itself up by its own container id before hiding the row.
            val fragment = fragmentManager.findFragmentById(id) as MailSettingsFragment
            fragment.hideAddressBookView()
        }
    }

    companion object {
        @JvmStatic
        fun hideView(view: View) {
            view.visibility = View.GONE
        }
    }
}
