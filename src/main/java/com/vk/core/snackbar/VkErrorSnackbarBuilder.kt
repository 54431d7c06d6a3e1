/*
 * Builds a snackbar with a required message and an error icon tinted with the theme's destructive
 * color.
 */
package com.vk.core.snackbar

import android.content.Context
import com.vk.palette.VkThemeHelperBase

class VkErrorSnackbarBuilder(private val context: Context) {
    private var message: CharSequence? = null

    fun setMessage(message: CharSequence): VkErrorSnackbarBuilder {
        this.message = message
        return this
    }

    fun create(): VkSnackbar {
        // create throws IllegalStateException if setMessage was never called.
        val message = message ?: throw IllegalStateException("Message can not be null")
        return VkSnackbar.Builder(context)
            .setIcon(R.drawable.vk_icon_error_circle_24)
            .setIconTint(VkThemeHelperBase.resolveColor(R.attr.vk_destructive))
            .setMessage(message)
            .create()
    }

    fun show(): VkSnackbar = create().show()
}
