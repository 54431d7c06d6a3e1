package ru.pelraro.util.push.gcm

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.PushKitWrapper

/**
 * Firebase Cloud Messaging as the transport uses it; the token calls block until Firebase answers,
 * so they run off the main thread.
 */
class GcmPushKitWrapper(context: Context) : PushKitWrapper {

    private val availabilityChecker = GCMAvailabilityChecker(context)

    override fun getPushTokenFromPushKit(): String? = Tasks.await(FirebaseMessaging.getInstance().token)

    override fun deleteToken() {
        Tasks.await(FirebaseMessaging.getInstance().deleteToken())
    }

    override fun checkForAvailability(): AvailabilityCheckResult = availabilityChecker.checkForAvailability()
}
