package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.config.StorageProvider

/**
 * The app's one [StorageProvider], kept for the application context: each storage is a shared
 * preferences file named by its kind, the plate id and the event.
 */
class StorageProviderImpl private constructor(val context: Context) : StorageProvider {

    override fun getDateStorage(plateId: String, event: String): PlateStorage =
        PlateStorage.Persistent(context, "plate_dates_${plateId}_$event")

    override fun getCounterStorage(plateId: String, event: String): PlateStorage =
        PlateStorage.Persistent(context, "plate_counter_${plateId}_$event")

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
