/*
 * Keeps banner content whose sender pattern finds a match in the given sender; with a null sender
 * every item is kept.
 */
package ru.pelraro.logic.content.ad.impl.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.util.log.Log
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class AdSenderFilter(private val sender: String?) : CollectionFilter<BannersContent> {
    private val log: Log = Log.getLog(AdSenderFilter::class.java)

    override fun filter(collection: Collection<BannersContent>): Collection<BannersContent> {
        val result = mutableListOf<BannersContent>()
        collection.forEach {
            it as BannersContent
            val matches = if (sender != null) {
                try {
                    // The pattern is compiled for each item, and find() matches anywhere in the
                    // sender, so pattern "shop" accepts sender "noreply-shop"; a pattern that
                    // fails to compile drops that item after a warning.
                    val pattern = Pattern.compile(it.senderRegex)
                    pattern.matcher(sender).find()
                } catch (e: PatternSyntaxException) {
                    log.w("Cannot compile ads sender pattern $sender")
                    false
                }
            } else {
                true
            }

            if (matches) {
                result.add(it)
            }
        }
        return result
    }
}
