/*
 * Collects app start network figures: proxy address, VPN state, traffic totals, API load and error
 * counts. build() emits them as one APP_START_PERF_NET dev-null item. updatedVersion goes to the
 * base constructor and is written as a 0/1 flag. Setters chain and may run in any order.
 */
package com.vk.stat.model.builders.performance

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.scheme.SchemeStat

class AppStartPerformanceNetworkEventBuilder(updatedVersion: Boolean) :
    BaseAppStartPerformanceEventBuilder(updatedVersion) {

    private var networkProxyIp: String? = null
    private var netUsage: Long? = null
    private var netUsageStart: Long? = null
    private var netLoadApiCount: Int? = null
    private var netErrorCount: Int? = null
    private var net4xxErrorCount: Int? = null
    private var netBackgroundTraffic: Long? = null
    private var vpnEnabled: Boolean? = null

    fun networkProxyIp(proxyIp: String) = apply { this.networkProxyIp = proxyIp }

    fun netUsage(usage: Long?) = apply { this.netUsage = usage }

    fun netUsageStart(usage: Long?) = apply { this.netUsageStart = usage }

    fun netLoadApiCount(count: Int?) = apply { this.netLoadApiCount = count }

    fun netErrorCount(count: Int?) = apply { this.netErrorCount = count }

    fun net4xxErrorCount(count: Int?) = apply { this.net4xxErrorCount = count }

    fun netBackgroundTraffic(traffic: Long?) = apply { this.netBackgroundTraffic = traffic }

    fun isVpnEnabled(enabled: Boolean) = apply { this.vpnEnabled = enabled }

    /**
     * Long traffic values enter string slots as decimal text, so a netUsage of 1048576 becomes
     * "1048576", and null stays null. VPN is 1 only when set to true. By position, the proxy pairs
     * with the VPN flag, usage with the API count, start usage with updatedVersion, background
     * traffic with the error count, and a null string with the 4xx count.
     */
    override fun build(): StatDevNullEvent {
        val netEnabled = SchemeStat.TypeDevNullItem(
            DevNullEventKey.APP_START_PERF_NET.eventName,
            null,
            networkProxyIp,
            if (vpnEnabled == true) 1 else 0,
            netUsage?.toString(),
            netLoadApiCount,
            netUsageStart?.toString(),
            if (updatedVersion) 1 else 0,
            netBackgroundTraffic?.toString(),
            netErrorCount,
            null,
            net4xxErrorCount,
        )

        return StatDevNullEvent(event = netEnabled)
    }
}
