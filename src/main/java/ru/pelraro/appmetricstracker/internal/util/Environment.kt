package ru.pelraro.appmetricstracker.internal.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/** Network usage stats per app (NetworkStatsManager) exist from API 23 on. */
internal fun isSupportedSdk(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

/** True under a JVM test host (Robolectric), where there is no real traffic to count. */
internal fun isTestEnvironment(): Boolean = Build.FINGERPRINT == "robolectric"

internal fun isEmulator(): Boolean =
    Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
        Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk")

/** The summary traffic monitor needs the usage stats API and a real device. */
internal fun isSummaryTrafficAvailable(): Boolean = isSupportedSdk() && !isTestEnvironment()

/** Exit reasons of past processes (ActivityManager.getHistoricalProcessExitReasons) exist from API 30 on. */
internal val isExitInfoSupported: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

internal fun Context.hasPermission(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/** A periodic loop stops once the coroutine running it is no longer active. */
internal suspend fun shouldStop(): Boolean = !currentCoroutineContext().isActive
