/*
 * Describes one variant of the auth screen: its layout, how its views are set up, how it reacts to
 * a background theme and which login fragment it hosts.
 */
package ru.pelraro.ui.auth.universal.authDesign

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ru.pelraro.uikit.drawable.BackgroundTheme

interface AuthActivityDesign {
    @get:LayoutRes
    val layout: Int
    fun initialize()
    fun applyTheme(theme: BackgroundTheme)
    fun createFragment(): Fragment
}
