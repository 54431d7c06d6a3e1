package ru.pelraro.portal

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.dual.ServiceModeResolver

/**
 * The portal mode switch: the portal is on when the configuration offers it and the user has not
 * turned it off. The promo is shown until the user first activates the portal. Every change of the
 * mode goes to the listener.
 */
class PortalManager(
    context: Context,
    private val configurationRepository: ConfigurationRepository,
    private val portalModeListener: PortalModeListener,
    private val appOpener: (appId: String) -> Unit
) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Volatile
    private var isPortalEnabled = readPortalEnabled()

    /**
     * The dual-mode services are offered while the portal is on, since they open as portal apps.
     */
    val dualModeChecker = ServiceModeResolver { isPortalEnabled() }

    fun isPortalEnabled(): Boolean = isPortalEnabled

    fun isPortalToggleAvailable(): Boolean = isPortalOffered()

    fun isAppsChooserAvailable(): Boolean = isPortalEnabled()

    fun shouldShowPromo(): Boolean = isPortalOffered() && !prefs.getBoolean(KEY_PROMO_SHOWN, false)

    fun enablePortal() {
        setUserEnabled(true)
    }

    fun disablePortal() {
        setUserEnabled(false)
    }

    /**
     * Turns the portal on for good (the promo is not asked again) and opens the given app.
     */
    @JvmOverloads
    fun activatePortalMode(appId: String? = null) {
        prefs.edit().putBoolean(KEY_PROMO_SHOWN, true).apply()
        enablePortal()
        if (appId != null && isPortalEnabled()) {
            appOpener(appId)
        }
    }

    /**
     * Reads the mode again after the configuration or the account changed; the listener hears of a
     * change only when notifyListener is set.
     */
    fun refresh(notifyListener: Boolean) {
        val wasEnabled = isPortalEnabled
        isPortalEnabled = readPortalEnabled()
        if (notifyListener && wasEnabled != isPortalEnabled) {
            portalModeListener.onPortalModeChanged(isPortalEnabled)
        }
    }

    private fun setUserEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_USER_ENABLED, enabled).apply()
        refresh(true)
    }

    private fun isPortalOffered(): Boolean = configurationRepository.getConfiguration().portal.isEnabled

    private fun readPortalEnabled(): Boolean = isPortalOffered() && prefs.getBoolean(KEY_USER_ENABLED, false)

    interface PortalModeListener {
        fun onPortalModeChanged(isPortalMode: Boolean)
    }

    companion object {
        private const val PREFS_NAME = "portal_manager"
        private const val KEY_USER_ENABLED = "portal_enabled_by_user"
        private const val KEY_PROMO_SHOWN = "portal_promo_shown"
    }
}
