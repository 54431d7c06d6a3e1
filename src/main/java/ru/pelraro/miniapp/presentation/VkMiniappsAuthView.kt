/*
 * Declares the view calls shared by both mini app ViewModels.
 */
package ru.pelraro.miniapp.presentation

import androidx.annotation.StringRes

interface VkMiniappsAuthView {
    fun showUnauthorized()
    fun showMessage(@StringRes id: Int)
    fun close()
    fun hideProgress()
}
