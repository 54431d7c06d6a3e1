/*
 * Feature contract that supplies offline mail search with its controller, message mapper, database
 * provider, entity description and initialization listeners.
 */
package ru.pelraro.search.offline.configurator

import ru.pelraro.portal.app.adapter.Feature
import ru.pelraro.search.offline.data.EntityInfo

interface MailOfflineSearchConfigurator : Feature {
    fun getMailController(): MailController
    fun getMailMessageMapper(): MailMessageMapper
    fun getDatabaseProvider(): DatabaseProvider
    fun getEntityInfo(): EntityInfo
    fun getInitializationListeners(): List<InitializationListener>
}
