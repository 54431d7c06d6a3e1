package ru.pelraro.util.push.vkpns

import android.content.Context
import ru.pelraro.util.push.AvailabilityCheckResult
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable
import ru.pelraro.util.push.AvailabilityChecker

/**
 * Whether the VK push service can deliver to this app. Its client library is not part of this
 * build, so the service is never available and the app registers with the other services.
 */
class VkpnsAvailabilityChecker(@Suppress("UNUSED_PARAMETER") context: Context) : AvailabilityChecker {
    override fun checkForAvailability(): AvailabilityCheckResult = AvailabilityCheckResultNotAvailable()
}
