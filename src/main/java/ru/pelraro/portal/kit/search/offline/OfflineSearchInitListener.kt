/*
 * Hooks offline search into message removal: once initialization completes, a filter is registered
 * that keeps messages still referenced by stored online search results.
 */
package ru.pelraro.portal.kit.search.offline

import com.j256.ormlite.stmt.Where
import ru.pelraro.data.cmd.database.action.MessagesBeingRemovedFilter
import ru.pelraro.data.cmd.database.action.MessagesBeingRemovedFilters
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.search.offline.configurator.InitializationListener

class OfflineSearchInitListener : InitializationListener {

	override fun onInitialized() {
		MessagesBeingRemovedFilters.addFilter(CachedMessagesFilter())
	}

	private class CachedMessagesFilter : MessagesBeingRemovedFilter {

		// Messages referenced by online search results are not removed
		override fun applyRemoveFilter(removeWhere: Where<MailMessage, *>) {
            // ANDs onto the removal query a raw condition excluding every _id that appears in the
            // id column of search_online_result.
            removeWhere.and()
                .raw(
                    StringBuilder()
                        .append("_id not in (")
                        .append("select id from search_online_result")
                        .append(")")
                        .toString()
                )
		}
	}
}
