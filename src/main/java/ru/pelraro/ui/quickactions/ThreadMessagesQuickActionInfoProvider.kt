/*
 * Overrides only the archive info for thread messages, with archive-specific background, icon tint
 * and text colours on the right side. All other action info comes from the parent provider.
 */
package ru.pelraro.ui.quickactions

import android.content.Context
import com.my.mail.R

class ThreadMessagesQuickActionInfoProvider(context: Context) : LeelooQuickActionInfoProvider(context) {

    override fun getArchiveInfo(): QuickActionInfo {
        val color = QuickActionColor(rightBackgroundColor = R.color.quick_action_archive_background,
                rightIconTint = R.color.quick_action_archive_tint, rightTextColor = R.color.quick_action_archive_tint)
        return QuickActionInfoImpl(R.drawable.ic_dark_action_archive_for_quick_actions,
                color,
                R.string.quick_action_archive, "archive", true)
    }

}
