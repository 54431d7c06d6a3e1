/*
 * Binds one mail folder row. After the base bind, it highlights and bolds the row whose id matches
 * the current folder id from the params. It shows the top or bottom placeholder only on the first
 * or last row. It then shows one trailing widget: nothing for all-mail and archive folders, a
 * clean button for spam folders and for trash folders the folders manager knows, and otherwise the
 * unread count. Params and listener come from the base holder, so the adapter is expected to
 * supply FolderHolderParams and a FolderCleanButtonPressedListener.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.my.mail.R

import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersHolder
import ru.pelraro.uikit.view.HighlightedTextView
import ru.pelraro.uikit.view.HightLightedLayout

class FolderHolder(view: View) : BaseFoldersHolder<MailBoxFolderEntry>(view) {

    private val counterView = view.findViewById<HighlightedTextView>(R.id.counter)
    private val menuButton = view.findViewById<TextView>(R.id.menu_button)
    private val highlightedRootView = view.findViewById<HightLightedLayout>(R.id.highlighted_root_view)
    private val textView = view.findViewById<HighlightedTextView>(R.id.text)
    private val topPlaceholder: View = view.findViewById(R.id.top_placeholder)
    private val bottomPlaceholder: View = view.findViewById(R.id.bottom_placeholder)

    /**
     * Used only to check that a trash folder exists before offering the clean button.
     */
    private val foldersManager: FoldersManager = CommonDataManager.getInstance(context).foldersManager

    /**
     * Dialog padding on the last row, or when no params are set; otherwise 0. For example, with
     * itemCount 5, position 4 gets padding and position 3 gets 0. bind only checks whether it is
     * non-zero.
     */
    private val bottomPadding: Int
        get() {
            val params = getParams() as FolderHolderParams?
            return if (params == null || adapterPosition == params.itemCount - 1) {
                context.resources.getDimensionPixelSize(R.dimen.dialog_padding)
            } else {
                0
            }
        }

    /**
     * Non-zero only for adapter position 0, so just the first row shows the top placeholder.
     */
    private val topPadding: Int
        get() = if (adapterPosition == 0) context.resources.getDimensionPixelSize(R.dimen.dialog_padding) else 0

    /**
     * The three branches never overlap, and each hides the widgets it does not use, so a reused
     * holder drops what an earlier bind showed.
     */
    private fun bindCounters(folder: MailBoxFolderEntry) {
        if (ContextualMailBoxFolder.isAllMail(folder) || ContextualMailBoxFolder.isArchiveFolder(folder)) {
            menuButton.visibility = View.GONE
            counterView.visibility = View.GONE
        } else if (shouldShowCleanButton(folder)) {
            counterView.visibility = View.GONE
            setupCleanButton(folder, menuButton)
        } else {
            menuButton.visibility = View.GONE
            bindUnreadCount(folder, counterView)
        }
    }

    /**
     * An empty trash or spam folder hides the button, since there is nothing to clean.
     */
    private fun setupCleanButton(folder: MailBoxFolderEntry, cleanView: TextView) {
        if (folder.messagesCount > 0) {
            cleanView.visibility = View.VISIBLE
            // The listener is set on every bind, so it captures the folder currently bound to this
            // holder.
            cleanView.setOnClickListener { onCleanButtonClicked(this, folder, it) }
        } else {
            cleanView.visibility = View.GONE
        }
    }

    /**
     * If no listener is set, the tap is ignored.
     */
    private fun onCleanButtonClicked(holder: FolderHolder, folder: MailBoxFolderEntry, view: View) {
        (holder.getListener() as FolderCleanButtonPressedListener?)?.onCleanButtonPressed(folder)
    }

    /**
     * A zero count hides the counter rather than showing "0".
     */
    private fun bindUnreadCount(folder: MailBoxFolderEntry, counterView: TextView) {
        val unreadMessagesCount = folder.unreadMessagesCount
        if (unreadMessagesCount > 0) {
            counterView.text = unreadMessagesCount.toString()
            counterView.visibility = View.VISIBLE
        } else {
            counterView.visibility = View.GONE
        }
    }

    /**
     * && binds tighter than ||, so this reads as (trash and known to the manager) or spam. Spam
     * folders get the button without the manager check.
     */
    private fun shouldShowCleanButton(folder: MailBoxFolderEntry) = ContextualMailBoxFolder.isTrash(folder) &&
            foldersManager.hasFolder(
                folder.id.toLong()
            ) || ContextualMailBoxFolder.isSpam(folder)

    /**
     * Highlight and typeface change only when both params and currentFolderId are non-null;
     * otherwise they stay as they were.
     */
    override fun bind(item: MailBoxFolderEntry) {
        super.bind(item)
        val params = getParams() as FolderHolderParams?
        if (params != null) {
            val currentId = params.currentFolderId
            if (currentId != null) {
                val isActivated = item.id == currentId
                textView.setHighlighted(isActivated)
                highlightedRootView.setHighlighted(isActivated)
                counterView.setHighlighted(isActivated)
                textView.typeface = if (isActivated) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
        // Placeholder views, not real padding, give the first and last rows their extra space.
        topPlaceholder.visibility = if (topPadding != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        bottomPlaceholder.visibility = if (bottomPadding != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        bindCounters(item)
    }

    interface FolderCleanButtonPressedListener : BaseFoldersHolder.OnFolderClickListener {
        fun onCleanButtonPressed(folder: MailBoxFolderEntry)
    }

    /**
     * itemCount lets bottomPadding detect the last row; a null currentFolderId turns highlighting
     * off.
     */
    data class FolderHolderParams(
        override val maxNestingFoldersLevel: Int?,
        val itemCount: Int,
        val currentFolderId: Long?
    ) : BaseFoldersHolder.FolderParams(maxNestingFoldersLevel)
}
