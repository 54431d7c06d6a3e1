package ru.pelraro.ui.fragments.adapter.folders

import android.content.res.Resources
import android.view.View
import androidx.annotation.DrawableRes
import com.my.mail.R
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailBoxFolderEntry

/**
 * The icon of a folder row: system folders have their own icon, every other folder the plain one.
 */
@DrawableRes
fun MailBoxFolderEntry.getFolderIcon(): Int = when {
    ContextualMailBoxFolder.isIncoming(this) -> R.drawable.ic_folder_inbox
    ContextualMailBoxFolder.isSent(this) -> R.drawable.ic_folder_sent
    ContextualMailBoxFolder.isDraft(this) -> R.drawable.ic_folder_drafts
    ContextualMailBoxFolder.isSpam(this) -> R.drawable.ic_folder_spam
    ContextualMailBoxFolder.isTrash(this) -> R.drawable.ic_folder_trash
    ContextualMailBoxFolder.isArchiveFolder(this) -> R.drawable.ic_folder_archive
    else -> R.drawable.ic_folder
}

/**
 * Left indent of a folder row: one step per nesting level, with levels deeper than
 * maxNestingLevel indented as maxNestingLevel.
 */
fun getFolderPadding(resources: Resources, maxNestingLevel: Int, nestingLevel: Int): Int =
    resources.getDimensionPixelSize(R.dimen.folder_nesting_step) * minOf(nestingLevel, maxNestingLevel).coerceAtLeast(0)

/**
 * Tags the row with the folder's kind (inbox, drafts, ... or usual), the first kind that matches.
 */
fun MailBoxFolderEntry.setFolderTag(view: View) {
    val tag = when {
        ContextualMailBoxFolder.isIncoming(this) -> R.string.tag_inbox_folder
        ContextualMailBoxFolder.isDraft(this) -> R.string.tag_drafts_folder
        ContextualMailBoxFolder.isSent(this) -> R.string.tag_sent_folder
        ContextualMailBoxFolder.isSpam(this) -> R.string.tag_spam_folder
        ContextualMailBoxFolder.isTrash(this) -> R.string.tag_trash_folder
        ContextualMailBoxFolder.isOnCheck(this) -> R.string.tag_on_check_folder
        ContextualMailBoxFolder.isKidsTrash(this) -> R.string.tag_kids_trash_folder
        ContextualMailBoxFolder.isAllMail(this) -> R.string.tag_all_mail_folder
        ContextualMailBoxFolder.isVirtualFlagged(this) -> R.string.tag_flagged_folder
        ContextualMailBoxFolder.isVirtualUnread(this) -> R.string.tag_unread_folder
        ContextualMailBoxFolder.isVirtualWithAttachments(this) -> R.string.tag_with_attachments_folder
        else -> R.string.tag_usual_folder
    }
    view.setTag(R.id.folder_tag_key, view.context.getString(tag))
}
