/*
 * Picks how links open from the user's settings: the open-in-browser setting selects BROWSER,
 * otherwise CUSTOM_TAB, and the choice is logged at debug level.
 */
package ru.pelraro.logic.chrometabs

import android.content.Context
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.OpenMode
import ru.pelraro.webcomponent.chrometabs.OpenModeProvider

@LogConfig(logLevel = Level.D, logTag = "SettingsOpenModeProvider")
class SettingsCustomTabOpenModeProvider(private val appContext: Context) : OpenModeProvider {

    override fun getOpenMode(): OpenMode {
        // The setting is read on each call, so a changed preference takes effect on the next link.
        val openMode = if (BaseSettingsActivity.isOpenInBrowserEnabled(appContext)) {
            OpenMode.BROWSER
        } else {
            OpenMode.CUSTOM_TAB
        }
        log.d("Open url with mode $openMode")
        return openMode
    }

    companion object {

        private val log = Log.getLog(SettingsCustomTabOpenModeProvider::class.java)
    }
}
