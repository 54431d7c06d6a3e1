package ru.pelraro.logic.design

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.theme.DefaultTheme
import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * The themes of the accounts: each account's chosen theme is the one its profile keeps (the
 * server's "theme"); it is shown only while the user themes are on in the configuration. The
 * configuration carries no theme images, so every screen gets the default look as its background.
 */
class ThemeManagerImpl(private val context: Context) : ThemeManager {

    private var currentTheme: ThemeBean? = null

    override fun getActiveTheme(login: String): String {
        val enabled = ConfigurationRepository.from(context).configuration.userThemeData.isEnabled
        return if (enabled) getCurrentTheme(login) else DEFAULT_THEME
    }

    override fun getCurrentTheme(login: String): String {
        val theme = CommonDataManager.from(context).findProfileByLogin(login)?.theme
        return if (theme.isNullOrEmpty()) DEFAULT_THEME else theme
    }

    override fun loadBackground(background: Background, listener: WeakReference<ThemeLoaderListener>) {
        val theme = currentTheme ?: DefaultTheme().also { currentTheme = it }
        listener.get()?.onThemeChanged(theme)
    }

    override fun updateBackground(background: Background, listener: WeakReference<ThemeLoaderListener>) {
        val theme = DefaultTheme()
        currentTheme = theme
        listener.get()?.onThemeChanged(theme)
    }

    override fun getCurrentTheme(): ThemeBean? = currentTheme

    override fun isThemeApplied(): Boolean = currentTheme != null && currentTheme !is DefaultTheme

    companion object {
        private const val DEFAULT_THEME = "default"
    }
}
