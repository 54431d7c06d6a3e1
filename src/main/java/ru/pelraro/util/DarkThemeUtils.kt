/*
 * Stores the user's dark theme choice in the default shared preferences and applies it in two
 * ways. One is AppCompatDelegate's default night mode; the other rewrites the night bits of uiMode
 * on Resources objects. Instance methods read and write keys for the chosen setting, user
 * approval, the design it was first enabled from and a pending value copied in after a restart.
 * getSetting falls back to the configured default whenever approval is missing. Companion
 * functions keep process-wide flags so the start-up override and the WebView probe are not
 * repeated. DarkThemeSetting ties each choice to a uiMode flag and an AppCompat night mode.
 */
package ru.pelraro.util

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.preference.PreferenceManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.DarkThemeUtils.DarkThemeEnabledDesign.NONE
import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting.AUTO
import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting.DARK
import ru.pelraro.util.DarkThemeUtils.DarkThemeSetting.LIGHT
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator

@LogConfig(logLevel = Level.D, logTag = "DarkThemeUtils")
class DarkThemeUtils(private val context: Context) {
    companion object {

        /**
         * Set only after a WebView was built without error, so a failed probe is tried again on
         * the next call.
         */
        private var isWebViewChecked = false
        /**
         * Blocks further start-up overrides; only prepareRestart clears it.
         */
        private var isThemeAppliedOnStart = false
        private val log = Log.getLog(DarkThemeUtils::class.java)

        @JvmStatic
        fun applyAutoTheme(activity: Activity) {
            // AUTO may come from the configured default, because getSetting returns that until the
            // user approves.
            if (DarkThemeUtils(activity).getSetting() == AUTO) {
                applyAutoNightMode(activity)
            }
        }

        @JvmStatic
        fun ensureWebViewReady(context: Context) {
            val isGalleryEnabled =
                Locator.from(context).locate(ConfigurationRepository::class.java).getConfiguration().isGalleryEnabled
            val darkThemeSettingVal = DarkThemeUtils(context).getSetting()

            if (!isWebViewChecked && darkThemeSettingVal != context.systemNightSetting && isGalleryEnabled) {
                try {
                    WebView(context)
                    isWebViewChecked = true
                    DarkThemeUtils(context).applyCurrentSetting()

                } catch (e: Throwable) {
                    log.w("WebView creating error", e)
                    Locator.from(context).locate(WebViewUpdateDialogCreator::class.java).showDialog(context)
                }
            }
        }

        // Overrides the uiMode of the context and application resources once, when the stored setting differs from the system one
        @JvmStatic
        fun applyThemeOnStart(context: Context) {
            val darkThemeSettingVal = DarkThemeUtils(context).getSetting()

            // A stored AUTO equals a system nightMode of 0, so that pair also returns without
            // changes.
            if (darkThemeSettingVal == context.systemNightSetting || isThemeAppliedOnStart) {
                return
            }

            // Both the context's and the application's Resources are updated so they agree when
            // they are distinct objects.
            val appRes = context.getResources()
            updateUiMode(appRes, darkThemeSettingVal)
            val applicationContextRes = context.applicationContext.getResources()
            updateUiMode(applicationContextRes, darkThemeSettingVal)
            isThemeAppliedOnStart = true
        }

        /**
         * Before the task restarts under a newly chosen theme: the start-up override may run
         * again, so the relaunched screens get the new setting instead of the old one.
         */
        @JvmStatic
        fun prepareRestart(context: Context) {
            isThemeAppliedOnStart = false
            applyThemeOnStart(context)
        }

        @JvmStatic
        fun isDarkMode(context: Context): Boolean {
            // UI_MODE_NIGHT_UNDEFINED and any other value count as light.
            val uiModeFlags = context.getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK
            return if (uiModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                false
            } else if (uiModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                true
            } else {
                false
            }
        }

        /**
         * Returns true only when the default night mode actually changed; the log line is written
         * either way.
         */
        private fun applyNightMode(value: Int): Boolean {
            log.i("AppCompatDelegate.setDefaultNightMode($value)")
            if (AppCompatDelegate.getDefaultNightMode() != value) {
                AppCompatDelegate.setDefaultNightMode(value)
                return true
            }
            return false
        }

        /**
         * Does nothing while the system night mode is AUTO. Otherwise it forces the resources to
         * the system's LIGHT or DARK when they differ. For example, with the system on YES and
         * resources reporting NIGHT_NO, both Resources are switched to DARK.
         */
        private fun applyAutoNightMode(context: Context) {
            val currentSetting = if (isDarkMode(context)) DARK else LIGHT
            val systemNightSetting = context.systemNightSetting
            if (systemNightSetting == AUTO) {
                return
            }
            if (systemNightSetting != currentSetting) {
                val appRes = context.getResources()
                updateUiMode(appRes, systemNightSetting)
                val applicationContextRes = context.applicationContext.getResources()
                updateUiMode(applicationContextRes, systemNightSetting)
            }
        }

        private fun updateUiMode(res: Resources, state: DarkThemeSetting) {
            val updateResConfig = Configuration(res.getConfiguration())
            val uiModes = DarkThemeSetting.values().map { it.flag }
            // Clears every enum flag from the current uiMode, then ORs in the target. With LIGHT,
            // 0x21 (NIGHT_YES with TYPE_NORMAL) becomes 0x11. AUTO's flag 0 leaves the night bits
            // empty, which is UI_MODE_NIGHT_UNDEFINED.
            updateResConfig.uiMode = uiModes.fold(res.getConfiguration().uiMode) { acc, i -> acc and i.inv() }
                .or(state.flag)
            res.updateConfiguration(updateResConfig, res.displayMetrics)
        }

        /**
         * Maps the UiModeManager night mode: 0 becomes AUTO, and any value other than NO, YES or 0
         * falls back to LIGHT.
         */
        private val Context.systemNightSetting: DarkThemeSetting
            get() = (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).nightMode.let {
                when (it) {
                    UiModeManager.MODE_NIGHT_NO -> LIGHT
                    UiModeManager.MODE_NIGHT_YES -> DARK
                    0 -> AUTO
                    else -> LIGHT
                }
            }
    }

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The configuration is looked up through Locator on first access only, then reused by this
     * instance.
     */
    val darkThemeConfig by lazy {
        Locator.from(context).locate(ConfigurationRepository::class.java).getConfiguration().darkThemeConfig
    }

    private fun resetUserApproved() {
        prefs.edit { putBoolean("key_pref_dark_theme_user_approved", false) }
    }

    private fun clearAfterEnableFlag() {
        prefs.edit { remove("key_pref_dark_theme_after_enable") }
        log.i("Reset flag KEY_PREF_DARK_THEME_AFTER_ENABLED")
    }

    /**
     * Records LEELOO only the first time DARK is approved; a stored design or a non-DARK state
     * leaves the preference untouched.
     */
    private fun saveEnabledDesign(newDarkThemeMode: DarkThemeSetting) {
        val notSavedYet = getEnabledDesign() == NONE
        val isDarkThemeEnabled = newDarkThemeMode == DARK

        log.i("NeedSaveActual design notSavedYet = $notSavedYet isDarkThemeEnabled = $isDarkThemeEnabled")

        if (notSavedYet && isDarkThemeEnabled) {
            val design = DarkThemeEnabledDesign.LEELOO
            log.i("Saving KEY_PREF_DARK_THEME_ENABLED_FROM: $design")
            prefs.edit { putString("key_pref_dark_theme_enabled_from", design.prefVal) }
        }
    }

    private fun markUserApproved(state: DarkThemeSetting) {
        log.i("User approved")
        saveEnabledDesign(state)
        prefs.edit { putBoolean("key_pref_dark_theme_user_approved", true) }
    }

    /**
     * Returns true when the AppCompat default night mode was changed by this call.
     */
    fun applyCurrentSetting(): Boolean {
        val state = getSetting()
        log.i("Applying ${state.prefName}")
        return state.apply()
    }

    fun approveAndApply(): Boolean {
        // The state passed here is read before approval and may be the configured default.
        // applyCurrentSetting then reads again after approval and gets the stored value.
        markUserApproved(getSetting())
        return applyCurrentSetting()
    }

    fun getEnabledDesign(): DarkThemeEnabledDesign {
        // A missing key or an unknown stored string both give NONE.
        val prefVal = prefs.getString("key_pref_dark_theme_enabled_from", null) ?: return NONE
        return DarkThemeEnabledDesign.findByPrefVal(prefVal) ?: NONE
    }

    fun getSetting(): DarkThemeSetting {
        val prefName = prefs.getString("key_pref_dark_theme", "LIGHT")!!
        var res = DarkThemeSetting.findByPrefName(prefName)
        // Example: a stored "DARK" without approval yields darkThemeConfig.defaultState, not DARK.
        if (res == null || !isApprovedByUser()) {
            res = darkThemeConfig.defaultState
        }
        return res
    }

    /**
     * Clearing approval means getSetting returns the configured default rather than LIGHT until
     * the user approves again.
     */
    fun disableDarkTheme() {
        log.i("Disable dark theme")
        resetUserApproved()
        prefs.edit { putString("key_pref_dark_theme", LIGHT.prefName) }
    }

    /**
     * Writes and applies DARK directly without going through getSetting, after approval so a later
     * getSetting returns DARK.
     */
    fun enableDarkTheme() {
        val state = DARK
        markUserApproved(state)
        prefs.edit { putString("key_pref_dark_theme", state.prefName) }
        state.apply()
    }

    /**
     * Moves a pending value into the main setting key, then removes it so it is applied only once.
     * An unknown name becomes the configured default.
     */
    fun applyAfterRestart() {
        log.i("Start apply after restart")
        val afterEnableState = prefs.getString("key_pref_dark_theme_after_enable", null)
        if (afterEnableState != null) {
            val result = DarkThemeSetting.findByPrefName(afterEnableState)
                ?: darkThemeConfig.defaultState
            prefs.edit { putString("key_pref_dark_theme", result.prefName) }
            clearAfterEnableFlag()
        }
    }

    /**
     * Approval is cleared as well, so getSetting keeps returning the default even if the stored
     * key changes later.
     */
    fun restoreDefault() {
        val prefName = darkThemeConfig.defaultState.prefName
        log.i("Restore to default. Default = $prefName")
        resetUserApproved()
        prefs.edit { putString("key_pref_dark_theme", prefName) }
    }

    /**
     * Changes only the resources, not AppCompatDelegate; AUTO follows the system night mode unless
     * that mode is itself automatic.
     */
    fun applyToActivity(activity: Activity) {
        val state = getSetting()
        val appRes = activity.getResources()
        if (state == AUTO) {
            applyAutoNightMode(activity)
        } else {
            updateUiMode(appRes, state)
        }
    }

    fun isApprovedByUser(): Boolean {
        log.i("Set approved by user")
        return prefs.getBoolean("key_pref_dark_theme_user_approved", false)
    }

    enum class DarkThemeEnabledDesign(val prefVal: String) {
        LEELOO("leeloo"),
        NONE("none");

        companion object {
            fun findByPrefVal(prefVal: String): DarkThemeEnabledDesign? {
                return values().find { it.prefVal == prefVal }
            }
        }
    }

    /**
     * prefName is the string stored in preferences, and flag is OR-ed into uiMode by updateUiMode;
     * AUTO's 0 adds no night bit.
     */
    enum class DarkThemeSetting(val prefName: String, val flag: Int) {
        LIGHT("LIGHT", Configuration.UI_MODE_NIGHT_NO) {
            override fun apply(): Boolean {
                return applyNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

        },
        DARK("DARK", Configuration.UI_MODE_NIGHT_YES) {
            override fun apply(): Boolean {
                return applyNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

        },
        AUTO("AUTO", 0) {
            override fun apply(): Boolean {
                // The SdkUtils check chooses between following the system and AppCompat's
                // time-based automatic mode.
                return if (SdkUtils.isSystemNightModeSupported()) {
                    applyNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                } else {
                    applyNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
                }
            }
        },
        ;

        companion object {
            /**
             * The match is exact and case-sensitive; an unknown name returns null and callers
             * substitute the configured default.
             */
            fun findByPrefName(prefName: String): DarkThemeSetting? {
                return values().firstOrNull { it.prefName == prefName }
            }
        }

        abstract fun apply(): Boolean // return if dark theme was changed
    }
}
