/*
 * send lets the search visit this object, and each visitor callback overwrites one field. The
 * fields then go to the analytics event, with the folder reduced to whether one was set. The
 * fields are never reset, so a second send starts from the values the first visit left.
 */
package ru.pelraro.ui.addressbook.base

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * Reports a search the user starts (from the contact card: the person's letters or files) with
 * the criteria it uses: the text field searched, unread, attachments, dates, folder, category.
 */
class StartSearchAnalytic(private val search: MailboxSearch) : MailboxSearch.Visitor {

    /**
     * Holds the last of from, subject, text or to that was visited; it stays "text" when the
     * search has none of them.
     */
    private var tab = "text"
    private var unread = false
    private var attach = false
    private var date = "none"
    private var folder: MailBoxFolder? = null
    private var category = "none"

    fun send(context: Context) {
        search.acceptVisitor(this)
        MailAppDependencies.analytics(context)
            .searchUserStartSearchAction(tab, unread, attach, date, folder != null, category)
    }

    override fun onSearchBetweenDates(beginDate: MailboxSearch.SearchBeginDate, endDate: MailboxSearch.SearchEndDate) {
        date = "period"
    }

    /**
     * Both category callbacks write the same field, so the one visited last wins.
     */
    override fun onSearchCategory(category: MailItemTransactionCategory) {
        this.category = category.name
    }

    /**
     * Flagged searches and the end of the visit add nothing to the report.
     */
    override fun onSearchFlagged() {
    }

    override fun onSearchFolder(folder: MailBoxFolder) {
        this.folder = folder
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
