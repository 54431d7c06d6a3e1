package com.vk.core.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.CharacterStyle
import androidx.annotation.ColorInt

/**
 * A link in text that VkClickableLinksDelegate highlights while pressed (when isDrawHighlight),
 * opens on release and copies on a long press. A color of 0 keeps the text's own color.
 */
open class VkClickableLinkSpan(
    val link: String,
    @ColorInt val color: Int = 0,
    val isDrawHighlight: Boolean = true
) : CharacterStyle() {

    fun hasColor(): Boolean = color != 0

    /** Shows the link in the app that handles it. */
    open fun onClick(activity: Activity?) {
        val context = activity ?: return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            // No app opens this link.
        }
    }

    /** Puts the link on the clipboard. */
    open fun onLongClick(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(link, link))
    }

    override fun updateDrawState(tp: TextPaint) {
        if (hasColor()) tp.color = color
    }
}
