/*
 * Runs the contacts migration from OrmLite to Room as a WorkManager job. Once `migrate()` returns,
 * it sets a boolean flag in the default shared preferences, logs the result and returns success.
 * If `migrate()` throws, the flag is not written.
 */
package ru.pelraro.data.migration.room

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "FromOrmLiteToRoomWorker")
class FromOrmLiteToRoomWorker(context: Context,
                              workerParams: WorkerParameters
) : Worker(context, workerParams){

    companion object {
        private val log = Log.getLog(FromOrmLiteToRoomWorker::class.java)
    }
    override fun doWork(): Result {
        FromOrmLiteToRoom(applicationContext).migrate()
        // `apply()` writes the flag in the background, so `doWork` returns without waiting for the
        // write to reach disk.
        PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .edit()
                .putBoolean("key_is_contacts_migration_to_room_completed", true)
                .apply()
        log.i("Migration contacts from orm lite to room is completed")
        return Result.success()
    }
}
