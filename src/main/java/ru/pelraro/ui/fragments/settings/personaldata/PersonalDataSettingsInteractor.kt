/*
 * Decides which rows the personal data settings screen shows and posts the list once, when the
 * interactor is created. The choice depends on two resource flags and on the current account's
 * profile found through CommonDataManager.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.content.Context
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.screen.SettingsInteractor

class PersonalDataSettingsInteractor(private val context: Context) : SettingsInteractor<PersonalDataSettingsItems>() {

    override val itemsChannel = createChannel<List<PersonalDataSettingsItems>>()

    private fun findMailboxProfile(): MailboxProfile? {
        val dataManager = CommonDataManager.getInstance(context)
        // A missing or empty current token means there is no profile, so the lookup returns null.
        val currentProfile = dataManager.currentToken ?: return null

        return if (currentProfile.isEmpty()) {
           null
        } else dataManager.findProfileByLogin(currentProfile)
    }

    private fun isImapAccount() =
            findMailboxProfile()?.transportType == MailboxProfile.TransportType.IMAP

    override fun onCreate() {
        val items = mutableListOf<PersonalDataSettingsItems>()
        // When this flag is set, only the VK connect row and the signature are shown.
        if (context.resources.getBoolean(R.bool.is_settings_vk_connect_enabled)) {
            items.add(PersonalDataSettingsItems.VK_CONNECT)
        } else {
            if (!isImapAccount()) {
                items.add(PersonalDataSettingsItems.NAME_AND_AVATAR)
            }
            val profile = findMailboxProfile()
            // Phone, security and delete account rows need a profile, the phone number flag, and
            // an SMS account. Example: flag off, non-IMAP SMS account gives NAME_AND_AVATAR,
            // PHONE_SETTINGS, SECURITY, DELETE_ACCOUNT, SIGNATURE.
            if (profile != null && context.resources.getBoolean(R.bool.is_settings_phone_number_enabled)) {
                if (CommonDataManager.getInstance(context)
                                .isSmsAccount(profile)) {
                    items.add(PersonalDataSettingsItems.PHONE_SETTINGS)
                    items.add(PersonalDataSettingsItems.SECURITY)
                    items.add(PersonalDataSettingsItems.DELETE_ACCOUNT)
                }
            }

        }
        // Signature is always present and always last.
        items.add(PersonalDataSettingsItems.SIGNATURE)
        itemsChannel.post(items)
    }
}
