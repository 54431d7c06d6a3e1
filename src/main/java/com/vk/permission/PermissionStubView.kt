/*
 * A vertical, centred layout, built in code, that holds a message and a grant button, both sized
 * to their content. Callers fill in the message text, the colours and the click action; until
 * setMessageTextResId is called, the message view is empty.
 */
package com.vk.permission

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Shown in place of a screen's content while a required permission is missing: why it is needed,
 * and a button to grant it.
 */
class PermissionStubView(context: Context) : LinearLayout(context) {

    private val messageView = TextView(context)
    private val grantButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The button label is fixed here. Only the message text and the colours change per caller.
        grantButton.setText(R.string.vk_permission_grant_access)
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(grantButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMessageTextResId(@StringRes messageResId: Int) {
        messageView.setText(messageResId)
    }

    /**
     * All four arguments are resource ids, resolved through this view's context, not colour
     * values. The button's default background is replaced by the drawable.
     */
    fun setColors(
        @ColorRes backgroundColorResId: Int,
        @ColorRes messageColorResId: Int,
        @ColorRes buttonTextColorResId: Int,
        @DrawableRes buttonBackgroundResId: Int
    ) {
        setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId))
        messageView.setTextColor(ContextCompat.getColor(context, messageColorResId))
        grantButton.setTextColor(ContextCompat.getColor(context, buttonTextColorResId))
        grantButton.setBackgroundResource(buttonBackgroundResId)
    }

    /**
     * Each call replaces the previous click listener, and the action runs on every tap.
     */
    fun setGrantAccessAction(action: () -> Unit) {
        grantButton.setOnClickListener { action() }
    }
}
