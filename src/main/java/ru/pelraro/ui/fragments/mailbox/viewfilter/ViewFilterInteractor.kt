/*
 * Extends the edit-filter interactor with an edit request and a filter id change; EditFilter is
 * the event posted for the edit request.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter

import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor

interface ViewFilterInteractor : EditFilterInteractor {
    fun editFilter()
    fun onNewFilterId(newFilterId: String)

    object EditFilter : NewFilterInteractor.Event()
}
