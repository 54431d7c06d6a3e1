/*
 * Builds the filter configurations for unread, with-attachments and flagged mail on top of
 * LeelooFilterConfigurationCreator. Each one goes through FilterConfigurationImpl.Builder with a
 * new LeelooDefaultFilterBinder over the inherited toolbar configuration. It also gets its own
 * search filter factory, a spinner icon, a title and empty-state text.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration

import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.filter.binders.LeelooDefaultFilterBinder
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FlagFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.UnreadFilterFactory
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.WithAttachmentsFilterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

class AnimatedEmptyStateFilterConfigurationCreator(toolbarConfiguration: ToolbarConfiguration) :
    LeelooFilterConfigurationCreator(toolbarConfiguration) {

    /**
     * Only the unread configuration sets an empty subtitle; the other two have just an empty
     * title.
     */
    override fun createUnreadConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .filterFactory(UnreadFilterFactory())
            .icon(R.drawable.ic_filter_spinner_unread)
            .title(R.string.filter_unread)
            .emptyTitle(R.string.you_seem_read_all)
            .emptySubtitle(R.string.no_unread_letters)
            .build()

    /**
     * Every call creates a new binder and factory, so returned configurations share no instances.
     */
    override fun createWithAttachmentsConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .filterFactory(WithAttachmentsFilterFactory())
            .icon(R.drawable.ic_filter_spinner_attach)
            .title(R.string.filter_with_attachments)
            .emptyTitle(R.string.no_letters_with_attachments)
            .build()

    override fun createFlaggedConfiguration(): FilterConfiguration =
        FilterConfigurationImpl.Builder(LeelooDefaultFilterBinder(toolbarConfiguration))
            .filterFactory(FlagFilterFactory())
            .icon(R.drawable.ic_filter_spinner_flag)
            .title(R.string.filter_flagged)
            .emptyTitle(R.string.no_flagged_letters)
            .build()
}
