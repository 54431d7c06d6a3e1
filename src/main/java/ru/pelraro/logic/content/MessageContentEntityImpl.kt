/*
 * Holds the letter that a new letter is linked to, read from its saved sending parameters, or all
 * empty values when the letter is written from scratch. The fields map one to one onto
 * MessageContentEntity; to, cc and id are non-null there, so any null is turned into an empty
 * string, while the other text fields may stay null.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity

/**
 * A linked letter as the sending parameters keep it (the linked* fields and the sending mode's
 * message id).
 */
class MessageContentEntityImpl(
    override val fromFull: String?,
    override val from: String?,
    override val to: String,
    override val cc: String,
    override val bcc: String?,
    override val subject: String?,
    override val id: String,
    override val bodyHTML: String?,
    override val bodyPlain: String?,
    override val fullDate: Long,
    private val hasInlineAttaches: Boolean
) : MessageContentEntity {

    /**
     * The interface asks for this flag as a function, not a property, so it is kept in a private
     * constructor value and returned here.
     */
    override fun hasInlineAttaches(): Boolean = hasInlineAttaches

    companion object {

        /**
         * No linked letter: a letter written from scratch.
         */
        @JvmStatic
        fun empty(): MessageContentEntityImpl =
            MessageContentEntityImpl("", "", "", "", "", "", "", "", "", 0L, false)

        /**
         * Copies each linked* parameter into the matching property, except the id, which comes
         * from sendingModeMessageId.
         */
        @JvmStatic
        fun from(params: SendMessagePersistParamsImpl): MessageContentEntityImpl =
            MessageContentEntityImpl(
                params.linkedFromFull,
                params.linkedFrom,
                params.linkedTo.orEmpty(),
                params.linkedCc.orEmpty(),
                params.linkedBcc,
                params.linkedSubject,
                params.sendingModeMessageId.orEmpty(),
                params.linkedHtmlBody,
                params.linkedHtmlBodyPlain,
                params.linkedDate,
                params.isHasInlineAttaches
            )
    }
}
