/*
 * Builds one FilterConfiguration per filter type, each with its own LeelooDefaultFilterBinder over
 * the shared toolbar configuration, so every entry binds with the same colours and spinner text
 * size. create() calls four protected open builders, so a subclass can replace any entry while the
 * list keeps its order. None of the entries sets empty-state texts, so every Filter carries 0 for
 * both. The default entry also has no icon (0); the other three take their type and narrowing from
 * the search factory classes.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration

import com.my.mail.R
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.binders.LeelooDefaultFilterBinder
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FlagFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.UnreadFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.WithAttachmentsFilterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * The filters of the mail list's spinner, in their order: the whole folder first, then unread,
 * with attachments and flagged.
 */
open class LeelooFilterConfigurationCreator(protected val toolbarConfiguration: ToolbarConfiguration) {

    /**
     * Each call builds fresh configuration and binder objects; nothing is cached between calls.
     */
    fun create(): List<FilterConfiguration> = listOf(
        createDefaultConfiguration(),
        createUnreadConfiguration(),
        createWithAttachmentsConfiguration(),
        createFlaggedConfiguration()
    )

    /**
     * The folder as it is: its search names only the folder.
     */
    protected open fun createDefaultConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .filterFactory(object : FilterFactory(Filter.Type.DEFAULT) {
                // An anonymous FilterFactory of type DEFAULT. FilterUtils.isDefaultFilter is true
                // for it, so LeelooDefaultFilterBinder shows only the folder's name, or this title
                // when the name is null.
                override fun narrow(builder: MailboxSearch.Builder): MailboxSearch.Builder = builder
            })
            .title(R.string.filter_all_letters)
            .build()

    /**
     * The unread, attachments and flagged entries differ only in factory, icon and title; each
     * factory adds one criterion to the folder search.
     */
    protected open fun createUnreadConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .filterFactory(UnreadFilterFactory())
            .icon(R.drawable.ic_filter_spinner_unread)
            .title(R.string.filter_unread)
            .build()

    protected open fun createWithAttachmentsConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .filterFactory(WithAttachmentsFilterFactory())
            .icon(R.drawable.ic_filter_spinner_attach)
            .title(R.string.filter_with_attachments)
            .build()

    protected open fun createFlaggedConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .filterFactory(FlagFilterFactory())
            .icon(R.drawable.ic_filter_spinner_flag)
            .title(R.string.filter_flagged)
            .build()
}
