package ru.pelraro.util

import android.content.Context

/**
 * Keeps, for the whole process, the factory through which commands reach the reference table.
 */
class ReferenceTableStateKeeper private constructor() {

    private val repoFactory = ReferenceRepoFactory()

    fun getRepoFactory(): ReferenceRepoFactory = repoFactory

    companion object {
        @Volatile
        private var instance: ReferenceTableStateKeeper? = null

        @JvmStatic
        fun getInstance(context: Context): ReferenceTableStateKeeper =
            instance ?: synchronized(this) {
                instance ?: ReferenceTableStateKeeper().also { instance = it }
            }
    }
}
