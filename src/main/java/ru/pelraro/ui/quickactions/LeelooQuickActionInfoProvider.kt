/*
 * Builds the descriptor for each quick action: an icon drawable, a QuickActionColor set, a label
 * string and, for most actions, an analytics id. Every call returns a new QuickActionInfoImpl.
 * Actions with a distinct right-side look set all three right-side colors, and the rest leave them
 * null and use only the default icon tint and text color. The class is open, so a subclass can
 * replace individual entries.
 */
package ru.pelraro.ui.quickactions

import android.content.Context
import com.my.mail.R

open class LeelooQuickActionInfoProvider(private val context: Context) : QuickActionInfoProvider {

    /**
     * Move, flag, spam and unspam use an all-default color set: icon_tint and text_accent, with no
     * background or right-side colors.
     */
    override fun getMoveInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_move_for_quick_actions,
        colors = QuickActionColor(),
        labelResId = R.string.quick_action_move,
        analyticId = "move"
    )

    override fun getFlagInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_flag_outline_for_quick_actions,
        colors = QuickActionColor(),
        labelResId = R.string.quick_action_flag,
        analyticId = "flag"
    )

    override fun getSpamInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_spam_for_quick_actions,
        colors = QuickActionColor(),
        labelResId = R.string.quick_action_spam,
        analyticId = "spam"
    )

    /**
     * Delete and archive pass closesOnAction = false, unlike the other actions that give right-side colors;
     * what that hides is decided where QuickActionInfoImpl is read.
     */
    override fun getDeleteInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_delete_for_quick_actions,
        colors = QuickActionColor(
            rightBackgroundColor = R.color.quick_action_delete_background,
            rightIconTint = R.color.quick_action_delete_tint,
            rightTextColor = R.color.quick_action_delete_tint
        ),
        labelResId = R.string.quick_action_delete,
        analyticId = "delete",
        closesOnAction = false
    )

    /**
     * Unread and read share the same right-side background and tint, so only the icon and label
     * tell them apart.
     */
    override fun getUnreadInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_read_outline_for_quick_actions,
        colors = QuickActionColor(
            rightBackgroundColor = R.color.quick_action_read_background,
            rightIconTint = R.color.quick_action_read_tint,
            rightTextColor = R.color.quick_action_read_tint
        ),
        labelResId = R.string.quick_action_unread,
        analyticId = "unread"
    )

    /**
     * Only the default icon and text colors change here, both to the flag color. Its right-side
     * colors stay null, unlike the read and unread pair.
     */
    override fun getUnflagInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_flag_for_quick_actions,
        colors = QuickActionColor(
            defaultIconTint = R.color.ic_flag,
            defaultTextColor = R.color.ic_flag
        ),
        labelResId = R.string.quick_action_unflag,
        analyticId = "unflag"
    )

    override fun getReadInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_read_for_quick_actions,
        colors = QuickActionColor(
            rightBackgroundColor = R.color.quick_action_read_background,
            rightIconTint = R.color.quick_action_read_tint,
            rightTextColor = R.color.quick_action_read_tint
        ),
        labelResId = R.string.quick_action_read,
        analyticId = "read"
    )

    /**
     * Settings reuses the generic option icon that the debug entry also uses, but it has its own
     * right-side colors and an analytics id.
     */
    override fun getSettingsInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_quick_action_option,
        colors = QuickActionColor(
            rightBackgroundColor = R.color.quick_action_settings_background,
            rightIconTint = R.color.quick_action_settings_tint,
            rightTextColor = R.color.quick_action_settings_tint
        ),
        labelResId = R.string.quick_action_settings,
        analyticId = "settings"
    )

    /**
     * No analyticId is passed, so this entry keeps whatever default QuickActionInfoImpl declares.
     * The close and tabs entries below do the same.
     */
    override fun getDebugActionInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_quick_action_option,
        colors = QuickActionColor(),
        labelResId = R.string.quick_action_debug
    )

    override fun getCloseInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_list_banner_close_contrast,
        colors = QuickActionColor(),
        labelResId = R.string.quick_action_close
    )

    /**
     * Archive's right-side colors come from archive-specific resources, and its text color reuses
     * the archive tint, as each right-side set here does with its tint.
     */
    override fun getArchiveInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_archive_for_quick_actions,
        colors = QuickActionColor(
            rightBackgroundColor = R.color.quick_action_archive_background,
            rightIconTint = R.color.quick_action_archive_tint,
            rightTextColor = R.color.quick_action_archive_tint
        ),
        labelResId = R.string.quick_action_archive,
        analyticId = "archive",
        closesOnAction = false
    )

    /**
     * Carries no analytics id and uses only the default colors.
     */
    override fun getTabsCarInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_keyboard_toolbar_tabs_car,
        colors = QuickActionColor(),
        labelResId = R.string.quick_action_tabs_car
    )

    override fun getUnspamInfo(): QuickActionInfo = QuickActionInfoImpl(
        iconResId = R.drawable.ic_dark_action_unspam_for_quick_actions,
        colors = QuickActionColor(),
        labelResId = R.string.quick_action_unspam,
        analyticId = "unspam"
    )
}
