/*
 * Keeps one process-wide map from each thread action to whether the current folder grants it, and
 * uses it to grey out the titles of actions that are not allowed.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import ru.pelraro.glasha.utils.FolderGrantsManager

object ActionsContainer {

    /**
     * Shared by every caller; each update overwrites whatever an earlier folder recorded for the
     * same action.
     */
    private val permissions = mutableMapOf<ThreadHeaderPopupWindow.ThreadAction, Boolean>()

    @JvmStatic
    fun updateGrant(action: ThreadHeaderPopupWindow.ThreadAction, folderId: Long) {
        permissions[action] = FolderGrantsManager.hasGrant(folderId, action.grant)
    }

    @JvmStatic
    fun updateGrants(actions: Collection<ThreadHeaderPopupWindow.ThreadAction>, folderId: Long) {
        // Clearing first drops actions missing from the new collection, which isAllowed then
        // treats as allowed instead of keeping the previous folder's result.
        permissions.clear()

        actions.forEach { updateGrant(it, folderId) }
    }

    @JvmStatic
    fun getStyledTitle(context: Context, action: ThreadHeaderPopupWindow.ThreadAction): SpannableString {
        val title = action.toString(context)
        val spannableString = SpannableString(title)

        if (!isAllowed(action)) {
            // The grey span covers the whole title; allowed actions come back as plain text with
            // no span.
            spannableString.setSpan(
                ForegroundColorSpan(Color.GRAY),
                0,
                title.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        return spannableString
    }

    // Actions without a recorded grant are treated as allowed.
    private fun isAllowed(action: ThreadHeaderPopupWindow.ThreadAction): Boolean {
        return permissions[action] ?: true
    }

}
