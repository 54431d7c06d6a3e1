package ru.pelraro.search.metasearch.data.interactor

import ru.pelraro.search.metasearch.Metasearch

/**
 * What the host app can ask of the search as a whole. [reset] forgets the results kept so far, e.g.
 * when the active account changes.
 */
class MetasearchInteractor internal constructor() {

    fun reset() {
        Metasearch.getAppModule().clearCaches()
    }
}
