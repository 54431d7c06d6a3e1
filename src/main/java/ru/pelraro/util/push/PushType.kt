/*
 * Maps each push transport to its analytics name and its factory, and resolves a transport back
 * from that name.
 */
package ru.pelraro.util.push

import ru.pelraro.util.push.gcm.GcmPushFactory
import ru.pelraro.util.push.huawei.HmsPushFactory
import ru.pelraro.util.push.stub.StubbedPushFactory
import ru.pelraro.util.push.vkpns.VkpnsPushFactory

enum class PushType(val analyticsName: String) {
    GCM("FCM"),
    HMS("HMS"),
    VKPNS("VKPNS"),
    STUB("STUB");

    /**
     * Each call constructs a new factory.
     */
    fun createPushFactory(): PushFactory {
        return when (this) {
            GCM -> GcmPushFactory()
            HMS -> HmsPushFactory()
            VKPNS -> VkpnsPushFactory()
            STUB -> StubbedPushFactory()
        }
    }

    companion object {
        fun getByAnalyticsName(analyticName: String): PushType {
            // Matching is exact, so unknown names fall back to STUB, and so does "GCM", because
            // GCM reports as "FCM".
            return PushType.values().firstOrNull { it.analyticsName == analyticName } ?: STUB
        }
    }
}
