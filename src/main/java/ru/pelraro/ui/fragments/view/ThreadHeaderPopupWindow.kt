/*
 * Builds a popup menu once, in the constructor, from the ThreadAction enum: the flag pair is
 * narrowed to the one action that matches the listener's state, ActionsContainer receives the
 * action list with the folder id and supplies each row's title, and FolderGrantsManager decides
 * per row whether it can be clicked. Each enum constant carries its title, the grant it needs and
 * the listener call it makes, so adding an action means adding a constant.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager

/**
 * The thread header's menu: one row per thread action, greyed and disabled where the folder's
 * owner does not grant it; a click closes the menu and passes the action to the listener. Flag or
 * unflag is shown by the listener's current flag state.
 */
class ThreadHeaderPopupWindow(
    context: Context?,
    folderId: Long,
    private val listener: ThreadActionListener?
) : PopupWindow(context) {

    init {
        // Only one of FLAG and UNFLAG stays: a flagged thread offers UNFLAG, and a null listener
        // counts as unflagged, so FLAG is offered.
        val hidden = if (listener?.isFlagged() == true) ThreadAction.FLAG else ThreadAction.UNFLAG
        val actions = ThreadAction.values().filter { it != hidden }
        // Runs before any row is built, with the same filtered list the rows are made from.
        ActionsContainer.updateGrants(actions, folderId)

        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val padding = rows.resources.getDimensionPixelSize(R.dimen.thread_header_popup_item_padding)
        for (action in actions) {
            rows.addView(TextView(context).apply {
                text = ActionsContainer.getStyledTitle(rows.context, action)
                setPadding(padding, padding, padding, padding)
                // A disabled row takes no clicks, so its click listener never runs without the
                // grant.
                isEnabled = FolderGrantsManager.hasGrant(folderId, action.grant)
                setOnClickListener {
                    // The menu closes before the action runs; with no listener the click only
                    // closes it.
                    dismiss()
                    listener?.let { action.perform(it) }
                }
            })
        }
        contentView = rows
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so the window takes key events such as back while shown; outside touches are
        // passed to the window as well.
        isFocusable = true
        isOutsideTouchable = true
    }

    enum class ThreadAction(@StringRes private val titleRes: Int, val grant: GrantsEnum) {
        DELETE(R.string.delete, GrantsEnum.REMOVE) {
            override fun perform(listener: ThreadActionListener) = listener.onDelete()
        },
        ARCHIVE(R.string.archive, GrantsEnum.MOVE_TO_ARCHIVE) {
            override fun perform(listener: ThreadActionListener) = listener.onArchive()
        },
        MARK_UNREAD(R.string.quick_action_unread, GrantsEnum.MARK_AS_IMPORTANT) {
            override fun perform(listener: ThreadActionListener) = listener.onMarkUnread()
        },
        FLAG(R.string.quick_action_flag, GrantsEnum.MARK_AS_IMPORTANT) {
            override fun perform(listener: ThreadActionListener) = listener.onFlagToggled()
        },
        UNFLAG(R.string.quick_action_unflag, GrantsEnum.MARK_AS_IMPORTANT) {
            override fun perform(listener: ThreadActionListener) = listener.onFlagToggled()
        },
        MOVE(R.string.action_move_to_folder, GrantsEnum.MOVE) {
            override fun perform(listener: ThreadActionListener) = listener.onMoveToFolder()
        };

        /**
         * Each constant binds its own listener call; FLAG and UNFLAG both call onFlagToggled,
         * leaving the direction to the listener.
         */
        abstract fun perform(listener: ThreadActionListener)

        /**
         * Resolves the plain title string; the rows take their styled text from ActionsContainer
         * instead.
         */
        fun toString(context: Context): String = context.getString(titleRes)
    }
}
