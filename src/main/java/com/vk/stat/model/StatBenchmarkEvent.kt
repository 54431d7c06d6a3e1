/*
 * Wraps a benchmark payload as a VKStatEvent and exposes one boolean per payload kind, each a
 * plain runtime type check on the payload. isImportantBenchmark ORs eleven of these flags to pick
 * out important benchmarks, so adding a kind there needs a matching flag here.
 */
package com.vk.stat.model

import com.vk.stat.scheme.MobileOfficialAppsCoreAccessibilityStat
import com.vk.stat.scheme.MobileOfficialAppsCoreEncodingStat
import com.vk.stat.scheme.MobileOfficialAppsMiniappsStat
import com.vk.stat.scheme.SchemeStat

/**
 * As a data class, equality and hashing follow both the payload and the storeImmediately flag.
 */
data class StatBenchmarkEvent(
    val event: SchemeStat.EventBenchmarkMain.Payload,
    override val storeImmediately: Boolean = false
): VKStatEvent() {

    /**
     * isImportantBenchmark does not use this flag or the image and audio network item flags.
     */
    val isNetworkCommon: Boolean
        get() = event is SchemeStat.TypeNetworkCommon

    val isAppStarts: Boolean
        get() = event is SchemeStat.TypeAppStarts

    val isOpenWithUrl: Boolean
        get() = event is SchemeStat.TypeOpenWithUrl

    val isMiniAppStart: Boolean
        get() = event is SchemeStat.TypeMiniAppStart

    /**
     * Unlike most flags here, this one and the accessibility and story or video flags check
     * classes from separate scheme files rather than SchemeStat.
     */
    val isMiniAppPerformance: Boolean
        get() = event is MobileOfficialAppsMiniappsStat.TypeMiniAppsPerformance

    val isImageNetworkItem: Boolean
        get() = event is SchemeStat.TypeNetworkImagesItem

    val isAudioNetworkItem: Boolean
        get() = event is SchemeStat.TypeNetworkAudioItem

    val isSuperAppStatWidgetLoading: Boolean
        get() = event is SchemeStat.TypeSuperAppWidgetLoading

    val isLoadingApi: Boolean
        get() = event is SchemeStat.TypeAppLoadingApi

    val isAccessibilityItem: Boolean
        get() = event is MobileOfficialAppsCoreAccessibilityStat.TypeAccessibilityItem

    val isStoryOrVideoLoading: Boolean
        get() = event is MobileOfficialAppsCoreEncodingStat.TypeStoryVideoItem

    val isPerfPowerConsumption: Boolean
        get() = event is SchemeStat.TypePerfPowerConsumption

    val isAudioMessageTranscriptLoadingItem: Boolean
        get() = event is SchemeStat.TypeAudioMessageTranscriptLoadingItem

    val isInstallReferrer: Boolean
        get() = event is SchemeStat.TypeInstallReferrer
}
