/*
 * Shows a single action button inside a mail-list row for messages that carry go-to-action
 * metadata, while the handler reports the feature enabled. bindPlate clears the container, parses
 * the message's JSON meta, reuses a cached view found by tag name or inflates a new one, sets the
 * button text and click listener, then sends a "shown" analytics event. A click goes through the
 * static handleClick to openActionUrl, which opens the URL only when the plate's context is an
 * Activity and otherwise logs and raises an assertion failure. The analytics tracker is optional,
 * and every event is skipped when it is null.
 */
package ru.pelraro.ui.fragments.mailbox.plates.gotoaction

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.my.mail.R
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.cmd.server.parser.MailGoToActionMetaParser
import ru.pelraro.logic.content.MailGoToActionMeta
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate.PlateType.ORDINARY
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate.Tag
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateInfo
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.TransactionIconDelegate
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GoToActionMailsListPlate")
class GoToActionMailsListPlate(
        context: Context,
        private val goToActionHandler: GoToActionInMailsListHandler,
        private val analytics: GoToActionAnalyticTracker?
) : AbstractMailsListPlate(context) {

    companion object {
        private val log = Log.getLog(GoToActionMailsListPlate::class.java)

        /**
         * Click entry point, which forwards its arguments unchanged to openActionUrl.
         */
        @JvmStatic
        fun handleClick(plate: GoToActionMailsListPlate, meta: MailGoToActionMeta, mailThreadItem: MailThreadItem<*>, v: View) {
            openActionUrl(plate, meta, mailThreadItem, v)
        }

        private fun openActionUrl(plate: GoToActionMailsListPlate, meta: MailGoToActionMeta, message: MailThreadItem<*>, view: View) {
            val context = plate.context
            // handled is true only for an Activity context, because openUrl needs one; the URL is
            // opened with the main-thread scheduler, and the click event is sent after that call.
            val handled = if (context is Activity) {
                plate.goToActionHandler.openUrl(meta.button.url, context, Schedulers.mainThread())
                val analyticsTrackerCopy = plate.analytics
                // Without a tracker the click is not reported, but the URL has already been
                // opened.
                if (analyticsTrackerCopy  != null) {
                    analyticsTrackerCopy.sendGoToActionButtonInMailsListClicked(message.mailMessageId)
                }
                true
            } else {
                false
            }
            // A non-Activity context is reported twice, once to the log and once as an assertion
            // failure.
            if (!handled) {
                log.e("Can't open GoToAction url! Context isn't Activity!")
                plate.reportNonActivityContext()
            }
        }
    }

    /**
     * Builds the failure description from a fixed text plus a description of the plate's own
     * context.
     */
    private fun reportNonActivityContext() {
        Assertions.createFor(context, "ContextNotActivityAsserter")
                .fail("On assert handle open url GoToAction in mail list",
                        Descriptions.combine(
                                Descriptions.text("Context isn't Activity"),
                                Descriptions.fromContext(context)
                        ))
    }

    override fun getPlateName() = "go_to_action_plate"

    /**
     * "{}" is an empty JSON object and means there is no action; both checks must pass, so an
     * enabled handler still shows nothing for a message with empty meta.
     */
    override fun <T : MailThreadItem<*>> isApplicable(message: T) = message.goToActionMeta != "{}" && goToActionHandler.isEnabled()

    /**
     * Only JSONException is caught; a malformed meta string gives null, and bindPlate then returns
     * null with the container already emptied.
     */
    private fun <T : MailItem<*>> parseMeta(message: T): MailGoToActionMeta? {
        try {
            return MailGoToActionMetaParser.parse(JSONObject(message.goToActionMeta))
        } catch (e: JSONException) {
            log.e("Getting meta failed!", e)
            return null
        }
    }

    /**
     * Name and key are the same fixed string; bindPlate uses the name to look up a cached view.
     */
    private fun createViewTag() = object : Tag {
        override fun getName(): String {
            return "go_to_action_plate"
        }

        override fun getKey(): String {
            return "go_to_action_plate"
        }
    }

    override fun getPlateType() = ORDINARY

    /**
     * attachToRoot is false because bindPlate adds the view itself, after binding it.
     */
    private fun createPlateView(container: ViewGroup, plateTag: Tag): View {
        val view = LayoutInflater.from(context).inflate(R.layout.mails_list_go_to_action_plate, container, false)
        view.tag = plateTag
        return view
    }

    private fun bindClickListener(view: View, message: MailThreadItem<*>, meta: MailGoToActionMeta) {
        view.setOnClickListener(GoToActionClickListener(this, meta, message))
    }

    private fun bindButton(actionButton: Button, meta: MailGoToActionMeta) {
        actionButton.text = meta.button.text
        actionButton.visibility = View.VISIBLE
    }

    /**
     * The click listener goes on the button, not on the whole plate view, so only the button opens
     * the URL.
     */
    fun bindView(view: View, message: MailThreadItem<*>, meta: MailGoToActionMeta) {
        val button = view.findViewById<Button>(R.id.go_to_action_plate_button)
        bindButton(button, meta)
        bindClickListener(button, message, meta)
    }

    /**
     * The container is cleared first, so a parse failure leaves the row with no plate. The "shown"
     * event is sent on every bind, including rebinds of the same message.
     */
    override fun <T : MailThreadItem<*>> bindPlate(message: T, container: ViewGroup, delegate: TransactionIconDelegate): GoToActionPlateInfo? {
        container.removeAllViews()

        val meta = parseMeta(message) ?: return null

        val viewTag = createViewTag()
        val createdView = getCachedView(viewTag.getName())
                ?: createPlateView(container, viewTag)

        bindView(createdView, message, meta)
        container.addView(createdView)
        analytics?.sendGoToActionButtonInMailsListShown(message.mailMessageId)
        return GoToActionPlateInfo(message.mailMessageId, message.folderId)
    }

    /**
     * Identifies the bound plate by message id and folder id only; equals and hashCode use those
     * two fields.
     */
    class GoToActionPlateInfo(override val messageId: String, override val folderId: Long) : PlateInfo {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoToActionPlateInfo) return false

            if (messageId != other.messageId) return false
            if (folderId != other.folderId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = messageId.hashCode()
            // Combines the field hashes with the usual multiplier of 31, matching the fields that
            // equals compares.
            result = 31 * result + folderId.hashCode()
            return result
        }


        override fun toString(): String {
            return "GoToActionPlateInfo(messageId=$messageId, folderId=$folderId)"
        }
    }
}
