/*
 * Decides whether the password-change promo should appear, and builds it. shouldShow reads the
 * active account's security info from the account manager and caches it in userSecurity. It then
 * combines the remote config switch, an allowed-type check and the display period that
 * PromoSheetPeriodManager tracks under TAG. createSheet picks its subtitle from the cached value,
 * so it must be called after shouldShow. markShown records the show time that later period checks
 * compare against.
 */
package ru.pelraro.ui.promosheet

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import com.my.mail.R
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "NpcPromoSheetProvider")
class NpcPromoSheetProvider(
    private val appContext: Context,
    private val config: Configuration,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper
) : PromoSheetProvider {

    /**
     * Set by shouldShow and read by createSheet. It is null before shouldShow runs, or when
     * loading or parsing failed.
     */
    private var userSecurity: UserSecurityCommand.UserSecurity? = null

    /**
     * Any exception from the account lookup, reading user data or parsing is logged and turned
     * into null. A null result makes isTypeAllowed false, and then shouldShow returns false.
     */
    private fun loadUserSecurity(): UserSecurityCommand.UserSecurity? {
        return try {
            Account(
                dataManager.getActiveAccount().getProfile().login,
                "com.my.mail"
            ).let { account ->
                val accountData = accountManagerWrapper.getUserData(account, "account_key_security_info")
                UserSecurityCommand.UserSecurity.parse(accountData)
            }
        } catch (e: Exception) {
            log.e("Getting user security data failed", e)
            null
        }
    }

    override fun markShown() {
        PromoSheetPeriodManager.markShown(appContext, TAG)
    }

    override fun shouldShow(): Boolean {
        userSecurity = loadUserSecurity()
        val npcPromoConfig = config.npcPromoConfig
        val isEnabled = npcPromoConfig.isEnabled

        // The type must be a non-blank string of digits, other than "0", whose integer value is in
        // the configured allowed list. For example, "3" with allowed types [2, 3] passes. Values
        // such as "" or "a1" fail before toInt is reached.
        val isTypeAllowed = userSecurity?.let {
            it.npcType.isNotBlank()
                    && TextUtils.isDigitsOnly(it.npcType)
                    && it.npcType != "0"
                    && npcPromoConfig.allowedNpcTypes.contains(it.npcType.toInt())
        } ?: false

        val isTimeToShow = PromoSheetPeriodManager
            .isTimeToShow(appContext, TAG, npcPromoConfig.period)
        return isEnabled && isTypeAllowed && isTimeToShow
    }

    override fun createSheet(): PromoSheet {
        // Types "2" through "6" each have their own subtitle. Any other value, including a null
        // userSecurity, falls back to the first subtitle.
        val subtitleTextRes: Int = when (userSecurity?.npcType) {
            "2" -> R.string.promo_npc_subtitle_2
            "3" -> R.string.promo_npc_subtitle_3
            "4" -> R.string.promo_npc_subtitle_4
            "5" -> R.string.promo_npc_subtitle_5
            "6" -> R.string.promo_npc_subtitle_6
            else -> R.string.promo_npc_subtitle_1
        }
        return NpcPromoSheet.newInstance(appContext.getString(subtitleTextRes))
    }

    companion object {
        private const val TAG = "NpcPromoSheet"
        private val log = Log.getLog(NpcPromoSheetProvider::class.java)
    }
}
