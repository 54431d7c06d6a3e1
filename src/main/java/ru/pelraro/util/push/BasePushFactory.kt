package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.util.push.token.PushTokenManager
import ru.pelraro.util.push.token.PushTokenManagerImpl
import ru.pelraro.util.push.token.storage.SharedPreferencesTokenStorage
import ru.pelraro.util.push.updater.DefaultPushUpdater
import ru.pelraro.util.push.updater.PushUpdater

/**
 * The parts every real push service shares: its token and its availability history are kept in
 * shared preferences named after the service, and the default updater keeps it registered.
 */
abstract class BasePushFactory : PushFactory {

    protected abstract val storageName: String

    abstract fun createAvailabilityChecker(context: Context): AvailabilityChecker

    fun createPushTokenManager(context: Context): PushTokenManager =
        PushTokenManagerImpl(SharedPreferencesTokenStorage(context, storageName))

    override fun createUpdater(context: Context, pushMessagesTransport: PushMessagesTransport): PushUpdater =
        DefaultPushUpdater(context, pushMessagesTransport, PreferencesPushHistory(context, storageName + "_history"))

    /**
     * Whether the service was available at the last update, kept across starts.
     */
    private class PreferencesPushHistory(context: Context, name: String) : DefaultPushUpdater.PushHistory {

        private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

        override fun hasRecord(): Boolean = preferences.contains(KEY_AVAILABLE)

        override fun wasAvailableLastTime(): Boolean = preferences.getBoolean(KEY_AVAILABLE, false)

        override fun storeCurrentState(pushKitAvailable: Boolean) {
            preferences.edit().putBoolean(KEY_AVAILABLE, pushKitAvailable).apply()
        }

        private companion object {
            const val KEY_AVAILABLE = "push_kit_available"
        }
    }
}
