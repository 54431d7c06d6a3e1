package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemHeaderMatcherVisitor
import ru.pelraro.logic.header.HeaderInfo

/**
 * Finds the row of the letter or thread that the header describes (MailListItemHeaderMatcherVisitor
 * decides per item kind).
 */
class CommonMatcher(headerInfo: HeaderInfo) : BaseMailMessagesAdapter.Matcher<MailListItem<*>> {

    private val visitor = MailListItemHeaderMatcherVisitor(headerInfo)

    override fun matches(item: MailListItem<*>): Boolean = item.acceptVisitor(visitor)
}
