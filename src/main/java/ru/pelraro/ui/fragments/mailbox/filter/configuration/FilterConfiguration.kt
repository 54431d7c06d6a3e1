package ru.pelraro.ui.fragments.mailbox.filter.configuration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.binders.FilterBinder

/**
 * One entry of the mail list's filter spinner: the filter it applies, its icon and title, and the
 * binder that shows it.
 */
interface FilterConfiguration {

    fun getFilter(): Filter

    @DrawableRes
    fun getIcon(): Int

    @StringRes
    fun getTitle(): Int

    fun getBinder(): FilterBinder
}
