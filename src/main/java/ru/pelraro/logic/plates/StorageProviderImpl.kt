package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.config.StorageProvider

/**
 * The app's one [StorageProvider], kept for the application context. The plates' storages come in
 * with the show rules that read them.
 */
class StorageProviderImpl private constructor(val context: Context) : StorageProvider {

    companion object {
        @Volatile
        private var instance: StorageProviderImpl? = null

        @JvmStatic
        fun from(context: Context): StorageProviderImpl =
            instance ?: synchronized(this) {
                instance ?: StorageProviderImpl(context.applicationContext).also { instance = it }
            }
    }
}
