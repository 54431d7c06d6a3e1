package ru.pelraro.ui.fragments.mailbox.filter.editfilter

import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor

/**
 * The new-filter flow over a stored filter: it loads the filter first and, on save, posts an
 * update instead of a new filter.
 */
interface EditFilterInteractor : NewFilterInteractor {

    data class UpdateFilter(
        val account: String,
        val filterState: NewFilterInteractor.FilterState,
        val fromEmails: List<String>,
        val filterId: String
    ) : NewFilterInteractor.Event()

    object UnableToLoadFilter : NewFilterInteractor.Event()

    data class FilterFromEmailsLoaded(val fromEmails: List<String>) : NewFilterInteractor.Event()
}
