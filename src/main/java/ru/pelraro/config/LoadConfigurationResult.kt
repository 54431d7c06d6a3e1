package ru.pelraro.config

import android.util.Pair
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration

/**
 * The configurations a load brought, one per type, in the order they came. A type loaded again
 * keeps its place and takes the newer configuration. A local read that found nothing leaves a
 * null configuration under its type.
 */
class LoadConfigurationResult {
    private val loaded = ArrayList<Pair<ConfigurationType, DTORawConfiguration>>()

    val configurations: List<Pair<ConfigurationType, DTORawConfiguration>>
        get() = loaded

    /** A configuration read for no known type is left out. */
    operator fun set(type: ConfigurationType?, configuration: DTORawConfiguration) {
        if (type != null) {
            addConfiguration(type, configuration)
        }
    }

    fun addConfiguration(type: ConfigurationType, configuration: DTORawConfiguration?) {
        val entry = Pair<ConfigurationType, DTORawConfiguration>(type, configuration)
        val index = loaded.indexOfFirst { it.first == type }
        if (index >= 0) {
            loaded[index] = entry
        } else {
            loaded.add(entry)
        }
    }
}
