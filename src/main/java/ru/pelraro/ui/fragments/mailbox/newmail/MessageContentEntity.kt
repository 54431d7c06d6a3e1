package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * The letter a new one is written from (the replied-to or forwarded letter): its addresses,
 * subject, date and bodies, which the quoted part of the new letter and the letter's web view use.
 */
interface MessageContentEntity {
    val id: String
    val fromFull: String?
    val from: String?
    val to: String
    val cc: String
    val bcc: String?
    val subject: String?
    val bodyHTML: String?
    val bodyPlain: String?

    /**
     * When the letter was received, in milliseconds.
     */
    val fullDate: Long

    fun hasInlineAttaches(): Boolean
}
