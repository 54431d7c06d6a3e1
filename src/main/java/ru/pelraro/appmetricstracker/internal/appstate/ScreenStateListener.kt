package ru.pelraro.appmetricstracker.internal.appstate

import android.app.Application

/** The activity lifecycle events that [AppStateManager] passes on to the monitors. */
interface ScreenStateListener : Application.ActivityLifecycleCallbacks
