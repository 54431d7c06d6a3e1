/*
 * Builds a map from folder id to tool bars for meta-thread folders. For each entry, the two action
 * sets are wrapped as Actions and converted by one shared DTOMassOperationsMapper, and the
 * resulting pair is stored under every folder id the entry lists.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMetaThreadMassOperationsMapper :
    DTOMapper<List<DTOConfiguration.Config.MassOperationsMetaThread>, Configuration.MetaThreadMassOperationsConfig> {

    /** Each entry gives the tool bars of the meta-thread folders it lists, with and without unread letters. */
    override fun map(from: List<DTOConfiguration.Config.MassOperationsMetaThread>): Configuration.MetaThreadMassOperationsConfig {
        val mapper = DTOMassOperationsMapper()
        // The map keeps insertion order. A folder id listed in two entries takes the later entry's
        // operations: if folder 5 appears in entry A and then in entry B, it maps to B.
        val operations = LinkedHashMap<Long, Configuration.MetaThreadMassOperation>()
        for (entry in from) {
            val actions = entry.actions
            val operation = Configuration.MetaThreadMassOperation(
                mapper.map(toActions(actions.hasUnreadMail.main, actions.hasUnreadMail.overflow)),
                mapper.map(toActions(actions.noUnreadMail.main, actions.noUnreadMail.overflow))
            )
            // All folder ids of one entry share the same MetaThreadMassOperation instance.
            entry.folderIds.forEach { operations[it] = operation }
        }
        return Configuration.MetaThreadMassOperationsConfig(operations)
    }

    /**
     * Adapts the raw main and overflow names to the Actions interface that DTOMassOperationsMapper
     * takes. That mapper upper-cases the names and resolves them to constants.
     */
    private fun toActions(main: String, overflow: List<String>) = object : DTOMassOperationsMapper.Actions {
        override val main: String = main
        override val overflow: List<String> = overflow
    }
}
