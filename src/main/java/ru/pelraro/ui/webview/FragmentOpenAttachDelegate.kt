/*
 * Opens a message attachment from a fragment by dispatching a load of the message content through
 * the fragment's accessor component. The nested event asks the data manager for the content. On
 * success it hands the content back to the owning fragment with the attachment id and position; on
 * failure it shows the attachment load error through a new navigator. Because the load goes
 * through an access event, the callback reaches the fragment as its owner rather than holding it
 * directly.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FragmentOpenAttachDelegate")
class FragmentOpenAttachDelegate<T>(
    private val fragment: T, activity: Activity
) : BaseOpenAttachDelegate(AttachNavigatorImpl(activity)) where T : AbstractAccessFragment, T : AttachInfoLoadingListener {

    override fun openAttach(messageId: String, attachId: String, pos: Int) {
        // Only the attach id is passed, so events made here never carry attach information.
        fragment.accessorComponent.dispatchAccessEvent(LoadMessageContentEvent(fragment, messageId, pos, attachId))
    }

    class LoadMessageContentEvent<T>(
        fragment: T,
        private val messageId: String,
        private val pos: Int,
        private val attachId: String? = null,
        private val attachInfo: AttachInformation? = null
    ) : FragmentAccessEvent<T, DataManager.GetMailMessageContentListener>(fragment) where T : AbstractAccessFragment, T : AttachInfoLoadingListener {

        @Throws(AccessibilityException::class)
        override fun access(holder: AccessCallBackHolder) {
            ownerOrThrow.dataManager.loadMailMessageContent(
                holder, messageId, this, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY
            )
        }

        override fun getCallHandler(owner: T) = object : DataManager.GetMailMessageContentListener {
            override fun onMailMessageContentLoaded(content: MailMessageContent) {
                // An attach id takes precedence over the attach information
                attachId?.let { owner.onAttachIdLoaded(content, it, pos); return }
                // Reached only when no attach id was given; with neither set, the loaded content
                // is dropped.
                attachInfo?.let { owner.onAttachLoaded(content, it, pos) }
            }

            // A failed load shows the error the navigator shows for an attachment it cannot find.
            override fun onError() {
                AttachNavigatorImpl(owner.requireActivity()).onAttachLoadFailed()
            }
        }
    }
}
