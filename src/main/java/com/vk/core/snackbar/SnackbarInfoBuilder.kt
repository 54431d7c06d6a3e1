/*
 * Collects a title, message, icon, tap handler and optional fragment, then turns them into a
 * titled content view inside a VkSnackbar. Setters only store values and return the builder for
 * chaining. Nothing is built until create or show, and each create call makes a new view and a new
 * snackbar.
 */
package com.vk.core.snackbar

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

class SnackbarInfoBuilder @JvmOverloads constructor(
    val context: Context,
    private val isDarkTheme: Boolean = false
) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var onTapListener: (() -> Boolean)? = null
    private var fragment: Fragment? = null

    private var iconRes: Int? = null

    @ColorInt
    private var iconTintColor: Int? = null

    fun setTitle(title: CharSequence): SnackbarInfoBuilder {
        this.title = title
        return this
    }

    fun setMessage(message: CharSequence): SnackbarInfoBuilder {
        this.message = message
        return this
    }

    @JvmOverloads
    fun setIcon(@DrawableRes iconId: Int, @ColorInt iconColor: Int? = null): SnackbarInfoBuilder {
        this.iconRes = iconId
        this.iconTintColor = iconColor
        return this
    }

    fun setOnTapListener(block: () -> Boolean): SnackbarInfoBuilder {
        this.onTapListener = block
        return this
    }

    fun bindToFragmentView(fragment: Fragment): SnackbarInfoBuilder {
        this.fragment = fragment
        return this
    }

    /**
     * The title is applied only when set, but the description and icon are always passed on, even
     * as null.
     */
    fun create(): VkSnackbar {
        val contentView = TitledSnackbarView(context).apply {
            title?.let { setTitle(it) }
            setDescription(message)
            setIcon(iconRes, iconTintColor)
        }

        val builder = VkSnackbar.Builder(context, isDarkTheme)
        fragment?.let { builder.bindToFragmentView(it) }
        builder.setContentView(contentView)
        // Stays on screen for 7000 ms, that is 7 seconds.
        builder.setShowDuration(7000L)
        onTapListener?.let { builder.onTapListener(it) }
        return builder.create()
    }

    /**
     * Each call builds and shows a fresh snackbar.
     */
    fun show(): VkSnackbar = create().show()
}
