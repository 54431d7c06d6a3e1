/*
 * Single-method callback that receives a background theme to switch to.
 */
package ru.pelraro.ui.auth.universal.authDesign

import ru.pelraro.uikit.drawable.BackgroundTheme

interface ChangeThemeResolver {
    fun changeTheme(theme: BackgroundTheme)
}
