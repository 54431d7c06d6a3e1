/*
 * Decides whether the quoted part of an outgoing message can be sent as a compact block quote and,
 * if so, builds it. call() is a chain of early exits: the autoBlockQuote feature must be on for
 * the profile's login, the HTML body must reach the configured size, the selected HtmlBodyFactory
 * must not be STUB, and sendingModeMessageId must be non-empty. The rendered HTML must also still
 * contain the placeholder. Any failed check returns null, meaning no block quote. Otherwise the
 * result pairs a JSON object holding the message id with HTML in which the placeholder stands in
 * for the linked message's body.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import android.text.TextUtils
import java.nio.charset.Charset
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MessageContentEntityImpl
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory
import ru.pelraro.utils.Locator

class BlockQuoteContainerCallable(private val context: Context,
                                  private val profile: MailboxProfile,
                                  private val parameters: SendMessageParams) : Callable<BlockQuoteContainer> {
    override fun call(): BlockQuoteContainer? {
        val commonDataManager = CommonDataManager.getInstance(context)
        // The feature is checked per login, so two accounts on one device can differ.
        if (!commonDataManager.checkFeatureForLogin(profile.login, MailFeature.autoBlockQuote, context)) {
            return null
        }
        // The block quote is only built for bodies that reach the configured size
        if (isBodyWithinLimit(context, parameters)) {
            return null
        }

        val htmlBodyFactory = HtmlBodyFactory.get(parameters.htmlBodyFactory)
        // The message id is required because it is the only value placed in the block quote JSON.
        if (htmlBodyFactory === HtmlBodyFactory.STUB || TextUtils.isEmpty(parameters.sendingModeMessageId)) {
            return null
        }
        val bodyHtml = buildBodyHtml(htmlBodyFactory)
        // If the factory's template does not embed the linked body, the placeholder never appears
        // and there is nothing to stand in for the quote.
        if (!bodyHtml.contains(BODY_HTML_PLACEHOLDER)) {
            return null
        }
        return BlockQuoteContainer(buildMessageIdJson(parameters.sendingModeMessageId), bodyHtml)
    }

    /**
     * Renders the reply or forward HTML from the linked message's fields, passing
     * BODY_HTML_PLACEHOLDER where that message's HTML body would go, so the output carries the
     * marker instead of the quoted body. linkedTo and linkedCc are defaulted to empty strings, but
     * linkedBcc is passed as is.
     */
    private fun buildBodyHtml(htmlBodyFactory: HtmlBodyFactory): String {
        val locale = context.resources.configuration.locale
        val messageContentEntity = MessageContentEntityImpl(
                parameters.linkedFromFull,
                parameters.linkedFrom,
                parameters.linkedTo.orEmpty(),
                parameters.linkedCc.orEmpty(),
                parameters.linkedBcc,
                parameters.linkedSubject,
                parameters.sendingModeMessageId,
                BODY_HTML_PLACEHOLDER,
                parameters.messageBodyPlain,
                parameters.linkedDate,
                parameters.isHasInlineAttaches
        )
        return htmlBodyFactory.getBodyHtml(
                context,
                HtmlBodyFactory.BodyPlain.from(parameters.messageBodyPlain),
                parameters.login,
                locale,
                messageContentEntity,
                HtmlBodyFactory.AttachMetadata.from(parameters.linkedAttachMetadata),
                true)
    }

    /**
     * Produces a one-key object such as {"message_id": "<id>"} as a string, or null if put throws.
     */
    private fun buildMessageIdJson(lastMessageId: String): String? {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(MESSAGE_ID, lastMessageId)
        } catch (e: JSONException) {
            return null
        }

        return jsonObject.toString()
    }

    /**
     * Bytes are counted in UTF-8, so non-ASCII characters count as several bytes. Example: a
     * threshold of 100 gives 102400 bytes. A 102399-byte body is within the limit, so call()
     * returns null, while a 102400-byte body goes on to build the quote.
     */
    private fun isBodyWithinLimit(context: Context, parameters: SendMessageParams): Boolean {
        val configurationRepository = Locator.from(context).locate(ConfigurationRepository::class.java)
        // The configured limit is given in kilobytes
        val maxBytesLength = 1024L * configurationRepository.getConfiguration().getBlockQuoteThresholdKb()
        return parameters.messageBodyHtml.toByteArray(Charset.forName("UTF-8")).size < maxBytesLength
    }

    companion object {
        private const val BODY_HTML_PLACEHOLDER = "__BODY_HTML_PLACEHOLDER__"
        private const val MESSAGE_ID = "message_id"
    }
}
