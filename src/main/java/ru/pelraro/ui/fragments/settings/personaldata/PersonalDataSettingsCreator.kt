/*
 * Supplies SettingsScreen with the parts of the personal data settings screen. It builds the
 * interactor that decides which items appear, and turns each item the interactor posts into a text
 * row whose click opens the matching screen through SettingsNavigator. Both the interactor and the
 * rows are tied to the fragment passed in.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator

class PersonalDataSettingsCreator(val fragment: Fragment) : SettingsScreen.Creator<PersonalDataSettingsItems> {

    /**
     * The interactor is requested from the obtainer by its class; the lambda builds one from the
     * fragment's context when the obtainer needs a new instance.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<PersonalDataSettingsItems> =
        interactorObtainer.obtain(PersonalDataSettingsInteractor::class.java) {
            PersonalDataSettingsInteractor(fragment.requireContext())
        }

    override fun createView(item: PersonalDataSettingsItems): View {
        val inflater = fragment.layoutInflater
        // requireActivity throws if the fragment is detached, so rows can only be built while the
        // fragment is attached.
        val activity = fragment.requireActivity()
        // The when is an expression without else, so every PersonalDataSettingsItems value needs a
        // branch here or this won't compile; each branch pairs a navigation target with the row's
        // title string.
        return when (item) {
            PersonalDataSettingsItems.NAME_AND_AVATAR ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openAccountAvatarAndName(activity), inflater, R.string.name_and_avatar)
            PersonalDataSettingsItems.SIGNATURE ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openSubscriptPreference(activity), inflater, R.string.mapp_set_other_subscript)
            PersonalDataSettingsItems.PHONE_SETTINGS ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openPhoneSettings(activity), inflater, R.string.phone_number)
            PersonalDataSettingsItems.SECURITY ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openSecuritySettings(activity), inflater, R.string.security)
            PersonalDataSettingsItems.DELETE_ACCOUNT ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openDeleteAccount(activity), inflater, R.string.delete_account)
            PersonalDataSettingsItems.VK_CONNECT ->
                SettingsItems.createTextItemView(fragment, SettingsNavigator.openVKConnect(activity), inflater, R.string.vk_connect_title)
        }
    }
}
