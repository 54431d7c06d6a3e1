/*
 * Supplies the offline-search library with the mail-specific parts it needs: init listener,
 * controller, mapper, database provider and entity description. A single CommonDataManager
 * obtained at construction is shared by the controller and mapper, while each getter builds a new
 * object on every call.
 */
package ru.pelraro.portal.kit.search.offline

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.search.offline.configurator.DatabaseProvider
import ru.pelraro.search.offline.configurator.InitializationListener
import ru.pelraro.search.offline.configurator.MailController
import ru.pelraro.search.offline.configurator.MailMessageMapper
import ru.pelraro.search.offline.configurator.MailOfflineSearchConfigurator
import ru.pelraro.search.offline.data.EntityInfo

class MailOfflineSearchConfiguratorImpl(private val context: Context) : MailOfflineSearchConfigurator {

	private val dataManager = CommonDataManager.getInstance(context)

	override fun getInitializationListeners(): List<InitializationListener> =
		listOf(OfflineSearchInitListener())

	override fun getMailController(): MailController =
		MailControllerImpl(dataManager)

	override fun getMailMessageMapper(): MailMessageMapper =
		MailMessageMapperImpl(dataManager)

	override fun getDatabaseProvider(): DatabaseProvider =
		DatabaseProviderImpl(context)

	override fun getEntityInfo(): EntityInfo =
		MailMessageEntityInfoProvider().createEntityInfo()
}
