/*
 * Gives offline search the mail ORM database: its file path and connection source both come from
 * the helper that OrmContentProvider returns, fetched again on every call.
 */
package ru.pelraro.portal.kit.search.offline

import android.content.Context
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper
import ru.pelraro.search.offline.configurator.DatabaseProvider
import ru.pelraro.search.offlinesearch.CustomSqliteConnectionSource

class DatabaseProviderImpl(private val context: Context) : DatabaseProvider {

	private fun getHelper(): MailOrmLiteSqliteOpenHelper =
		OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")

	override fun getDatabasePath(): String = context.getDatabasePath(getHelper().databaseName).path

	/**
	 * The cast throws ClassCastException if the helper's connection source is of another type.
	 */
	override fun getConnectionSource(): CustomSqliteConnectionSource = getHelper().connectionSource as CustomSqliteConnectionSource
}
