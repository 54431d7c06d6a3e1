/*
 * Opens the attachment gallery for one attachment of a mail message, or shows an unknown-error
 * report. openAttach looks up a part id in the message's ATTACHMENT-disposition list and then
 * delegates to openAttachInfo. openAttachInfo packs the message, account and position data into
 * the gallery intent.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Intent
import com.my.mail.R
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter

@LogConfig(logLevel = Level.D, logTag = "AttachNavigatorImpl")
class AttachNavigatorImpl(private val activity: Activity) : AttachNavigator {

	override fun onAttachLoadFailed() {
		AppReporter.from(activity).createBuilder().withMessageRes(R.string.unknown_error).show()
	}

    override fun openAttachInfo(content: MailMessageContent, targetAttach: AttachInformation, pos: Int) {
        val dataManager = CommonDataManager.getInstance(activity)
		// The current token is passed to the gallery as the mail account.
		val accountName = dataManager.currentToken
		// The holder wraps only the target attachment. The gallery gets the total count separately
		// through attachments_count.
		val attachesHolder = AttachHolder(targetAttach, null, true)
		// The same pos is sent both as the visible position and as the start position. CLEAR_TOP
		// closes activities above an existing gallery in the task instead of stacking a new one.
		val galleryIntent = Intent(activity, AttachmentGalleryActivity::class.java)
				.putExtra("visible_attachments", attachesHolder)
				.putExtra("current_visible_attach_position", pos)
				.putExtra("mail_id", content.id)
				.putExtra("mail_account", accountName)
				.putExtra("folder_id", content.folderId)
				.putExtra("from", content.from)
				.putExtra("start_position", pos)
				.putExtra("attachments_count", content.attachCount)
				.putExtra("has_empty_attach", hasEmptyAttach(content))
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
		activity.startActivity(galleryIntent)
	}

	override fun openAttach(content: MailMessageContent, targetAttachId: String, pos: Int) {
        val attachList = content.getAttachList(Attach.Disposition.ATTACHMENT)
        // The match is on partId; if ids are duplicated, the first match wins.
        val targetAttach = attachList.find { it.partId == targetAttachId }
        if (targetAttach == null) {
            LOGGER.e("Attach with ID = $targetAttachId not found! Total attaches count: ${attachList.size}")
            // A missing id is logged and then reported to the user as an unknown error; the
            // gallery is not opened.
            onAttachLoadFailed()
            return
        }
        openAttachInfo(content, targetAttach, pos)
    }

	/**
	 * Checks the full attach list, not only the ATTACHMENT-disposition one. A null or empty list
	 * gives false.
	 */
	private fun hasEmptyAttach(content: MailMessageContent): Boolean {
		val attachList = content.attachList
		if (attachList == null || attachList.isEmpty()) {
			return false
		}

		attachList.forEach {
            // Because forEach is inline, this return exits hasEmptyAttach itself, not just the
            // lambda.
            if (it.isEmpty) return true
        }

		return false
	}

	companion object {

		private val LOGGER = Log.getLog(AttachNavigatorImpl::class.java)
	}
}
