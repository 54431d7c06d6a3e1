package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * Reports a tap on a letter of a search result list with the criteria of the search (the text
 * field searched, unread, attachments, dates, folder, category), read the way SearchResultAnalytic
 * reads them for a finished search.
 */
class SearchResultListClickAnalytic(
    private val search: MailboxSearch,
    private val analytics: MailAppAnalytics
) : MailboxSearch.Visitor {

    private var tab = "text"
    private var unread = false
    private var attach = false
    private var date = "none"
    private var folder = false
    private var category = "none"

    fun send() {
        search.acceptVisitor(this)
        analytics.searchResultListClickAction(tab, unread, attach, date, folder, category)
    }

    override fun onSearchBetweenDates(beginDate: MailboxSearch.SearchBeginDate, endDate: MailboxSearch.SearchEndDate) {
        date = "period"
    }

    override fun onSearchCategory(category: MailItemTransactionCategory) {
        this.category = category.name
    }

    override fun onSearchFlagged() {
    }

    override fun onSearchFolder(folder: MailBoxFolder) {
        this.folder = true
    }

    override fun onSearchFrom(from: String) {
        tab = "from"
    }

    override fun onSearchSubject(subject: String) {
        tab = "subject"
    }

    override fun onSearchText(text: String) {
        tab = "text"
    }

    override fun onSearchTo(to: String) {
        tab = "to"
    }

    override fun onSearchTransactionCategory(category: MailItemTransactionCategory) {
        this.category = category.name
    }

    override fun onSearchUnread() {
        unread = true
    }

    override fun onSearchWithAttachments() {
        attach = true
    }

    override fun onVisitComplete() {
    }
}
