/*
 * Loads every stored row of one advertising content type from the database in ascending id order,
 * and for banner content rebuilds its nested collections as plain lists before handing them back.
 * Query errors are not thrown; they are wrapped into the response object instead.
 */
package ru.pelraro.logic.content.ad.impl.command

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.data.entities.ad.AdvertisingContent
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

internal class SelectAllContentCommand<C : AdvertisingContent>(context: Context?, entityType: Class<C>) : DatabaseCommandBase<Void, C, Int>(context, entityType, null) {

    @Throws(SQLException::class)
    private fun queryContents(dao: Dao<C, Int>): List<C> {
        // Only BannersContent rows are sanitized; rows of other content types pass through
        // unchanged, and the id order is kept.
        return dao.queryBuilder()
                .orderBy("id", true)
                .query()
                .onEach { content -> (content as? BannersContent)?.let { sanitizeBannersContent(it) } }
    }

    // Copies lazily loaded collections into plain lists and drops banners without providers
    @Throws(SQLException::class)
    fun sanitizeBannersContent(content: BannersContent) {
        content.statistics = ArrayList(content.statistics)

        content.setAdvertisingBanners(ArrayList(content.banners))
        content.whitelist = ArrayList(content.whitelist)
        content.mailCategories = ArrayList(content.mailCategories)

        // A banner whose provider list ends up empty is removed from the content, and the removal
        // goes through the iterator so the loop can continue.
        val iterator = content.banners.iterator()
        while (iterator.hasNext()) {
            val banner = iterator.next()
            banner.statistics = ArrayList(banner.statistics)

            val list = ArrayList<AdsProvider>()
            // providers keeps the old collection while the banner gets the fresh list, which the
            // loop below fills with the same providers, each given a copied statistics list.
            val providers = banner.adsProviders.also { banner.setAdsProviders(list) }
            providers.forEach { provider ->
                list.add(provider)
                provider.statistics = ArrayList(provider.statistics)
            }
            if (banner.adsProviders.isEmpty()) {
                iterator.remove()
            }
        }
    }

    override fun buildResponse(dao: Dao<C, Int>): AsyncDbHandler.CommonResponse<C, Int> {
        try {
            val list = queryContents(dao)
            return AsyncDbHandler.CommonResponse<C, Int>(list)
        } catch (e: SQLException) {
            // Both SQLException and IllegalStateException become an error response rather than
            // reaching the caller.
            return AsyncDbHandler.CommonResponse<C, Int>(e)
        } catch (e: IllegalStateException) {
            return AsyncDbHandler.CommonResponse<C, Int>(e)
        }

    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("DATABASE")
    }
}
