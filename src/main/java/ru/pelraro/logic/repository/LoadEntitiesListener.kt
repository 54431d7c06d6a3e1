package ru.pelraro.logic.repository

import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem

/**
 * Receives the items a local repository loaded for a container, with the count the server reports
 * (-1 when unknown) and the state of the list.
 */
interface LoadEntitiesListener {

    fun onEntitiesLoaded(countOnServer: Long, items: List<MailListItem<*>>, listState: MailItemListState)
}
