package ru.pelraro.portal.kit.search.offline.mapping

import java.util.Date
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * The letter of the mail list that shows a letter found by the search, in [account].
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
    }

@JvmName("letterToMailMessage")
fun SearchResult.MailLetter.toMailMessage(account: String): MailMessage = toMailMessage(this, account)
