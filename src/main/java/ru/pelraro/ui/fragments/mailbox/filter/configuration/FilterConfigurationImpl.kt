/*
 * Packs a filter spinner entry into one configuration object. Its constructor is private, so
 * entries are made only through Builder. The Builder collects a FilterFactory, an icon, a title
 * and the empty-state texts. build() then creates the Filter from that factory and hands it, with
 * the icon, title and binder, to a configuration that only returns them.
 */
package ru.pelraro.ui.fragments.mailbox.filter.configuration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.binders.FilterBinder
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FilterFactory

class FilterConfigurationImpl private constructor(
    private val filter: Filter,
    @DrawableRes private val icon: Int,
    @StringRes private val title: Int,
    private val binder: FilterBinder
) : FilterConfiguration {

    override fun getFilter(): Filter = filter

    override fun getIcon(): Int = icon

    override fun getTitle(): Int = title

    override fun getBinder(): FilterBinder = binder

    /**
     * The filter factory gives the filter's kind and search; an empty state without a subtitle
     * keeps 0 for it.
     */
    class Builder(private val binder: FilterBinder) {

        private var filterFactory: FilterFactory? = null
        private var icon = 0
        private var title = 0
        private var emptyTitle = 0
        private var emptySubtitle = 0

        fun filterFactory(factory: FilterFactory) = apply { filterFactory = factory }

        fun icon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun title(@StringRes title: Int) = apply { this.title = title }

        fun emptyTitle(@StringRes title: Int) = apply { emptyTitle = title }

        fun emptySubtitle(@StringRes subtitle: Int) = apply { emptySubtitle = subtitle }

        fun build(): FilterConfiguration {
            // filterFactory must be set before build(), because the !! throws a
            // NullPointerException otherwise; an icon, title or empty text never set stays 0.
            val factory = filterFactory!!
            // One factory object fills two Filter fields: its type and its searchFactory, e.g.
            // UnreadFilterFactory yields Filter(UNREAD, that factory, emptyTitle, emptySubtitle).
            return FilterConfigurationImpl(Filter(factory.type, factory, emptyTitle, emptySubtitle), icon, title, binder)
        }
    }
}
