package ru.pelraro.portal.kit.search.offline.mapping

import java.util.Date
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPriority
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * The letter of the mail list that shows a letter found by the search, in [account]; the search
 * gives no priority, so it is the normal one.
 */
fun toMailMessage(letter: SearchResult.MailLetter, account: String): MailMessage =
    MailMessage().apply {
        setId(letter.id)
        accountName = account
        folderId = letter.folderId
        subject = letter.subject
        snippet = letter.snippet
        from = letter.from
        date = Date(letter.date)
        isUnread = letter.isUnread
        isFlagged = letter.isFlagged
        priority = MailPriority.NORMAL
    }

@JvmName("letterToMailMessage")
fun SearchResult.MailLetter.toMailMessage(account: String): MailMessage = toMailMessage(this, account)
