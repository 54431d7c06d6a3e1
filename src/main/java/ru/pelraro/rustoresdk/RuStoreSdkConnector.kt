package ru.pelraro.rustoresdk

import android.app.Application

/**
 * The RuStore SDK, in the builds that carry it (found through
 * [ru.pelraro.utils.feature.Features]).
 */
interface RuStoreSdkConnector {

    fun pushSdk(): PushSdk

    /** RuStore's push service. */
    interface PushSdk {
        /** Starts the push service for the app's RuStore project. */
        fun initialize(application: Application, projectId: String)
    }
}
