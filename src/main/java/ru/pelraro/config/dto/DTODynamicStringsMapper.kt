/*
 * Loads the server's dynamic texts into a string memcache; map hands the work to mapEntity.
 */
package ru.pelraro.config.dto

import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.DTOConfiguration

class DTODynamicStringsMapper : DTOMapper<List<DTOConfiguration.Config.DynamicStrings>, StringsMemcache> {

    override fun map(from: List<DTOConfiguration.Config.DynamicStrings>): StringsMemcache = mapEntity(from)

    /** The texts that the server names at run time (push titles ...), looked up by key. */
    fun mapEntity(from: List<DTOConfiguration.Config.DynamicStrings>): StringsMemcache {
        // Each call fills a new ResourceMemcacheImpl, so an empty list gives an empty memcache.
        val memcache = ResourceMemcacheImpl()
        for (group in from) {
            // Each key and text is stored with the orientation of its group. The two other entry
            // fields are left null.
            group.texts.forEach { (key, value) -> memcache.putString(StringResEntry(key, value, null, null, group.orientation)) }
        }
        return memcache
    }
}
