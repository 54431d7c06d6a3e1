package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.OnMailItemSelectedListener

/**
 * Selects a meta thread row in the list that owns it.
 */
interface StateManager {

    fun setThreadSelected(
        metaThread: MetaThread,
        selected: Boolean,
        reason: OnMailItemSelectedListener.SelectionChangedReason
    )
}
