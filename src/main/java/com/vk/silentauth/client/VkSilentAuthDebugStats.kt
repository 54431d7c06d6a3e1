/*
 * Turns one batch of silent-auth query results into a single debug-stats event: services queried,
 * accounts received and joined error texts go into a JSON extra along with the device id.
 */
package com.vk.silentauth.client

import com.vk.stat.sak.model.DebugStatsEventKey
import com.vk.stat.sak.model.builders.DebugStatsEventBuilder
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.core.SuperappApiCore
import org.json.JSONObject

object VkSilentAuthDebugStats {

    fun sendStatByResults(resultItems: List<VkSilentAuthInfoProvider.SilentAuthResult>) {
        val servicesCount = resultItems.size
        val usersCount = resultItems.sumOf { it.infoItems.size }
        // Each result adds its stack trace cut to 200 characters; a result without an exception
        // adds the text "null", so there is one entry per service.
        val errorInfo = resultItems.joinToString("; ", transform = ErrorTextFormatter)

        val statJsonBody = JSONObject()
            .put("services_count", servicesCount)
            .put("received_users_count", usersCount)
            .put("error_info", errorInfo)
            .put("device_id", SuperappApiCore.deviceId)
            .toString()

        DebugStatsEventBuilder(
            SchemeStatSak.TypeDebugStatsItem(
                event = DebugStatsEventKey.SUPERAPPKIT_SILENT_AUTH.eventName,
                extra = statJsonBody
            )
        ).buildAndSend()
    }
}
