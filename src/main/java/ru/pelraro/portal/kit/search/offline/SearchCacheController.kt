/*
 * Registers the mail database and message entity with the search cache, but only when offline
 * search is enabled in the config.
 */
package ru.pelraro.portal.kit.search.offline

import android.content.Context
import kotlin.jvm.JvmStatic
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.search.offline.SearchCacheDelegate

object SearchCacheController {

	@JvmStatic
	fun initCache(context: Context) {
		if (SearchConfig.from(context).isOfflineSearchEnabled()) {
			SearchCacheDelegate
				.registerEntity(
					DatabaseProviderImpl(context),
					MailMessageEntityInfoProvider().createEntityInfo()
				)
		}
	}
}
