/*
 * Decides whether an event is an important benchmark: only a StatBenchmarkEvent whose payload is
 * one of eleven listed kinds returns true, and every other event returns false.
 */
package com.vk.stat.model

fun VKStatEvent.isImportantBenchmark(): Boolean {
    return when (val event = this) {
        is StatBenchmarkEvent -> {
            // Network common, image and audio network items are left out of this check.
            event.isAppStarts || event.isMiniAppStart || event.isMiniAppPerformance ||
                    event.isSuperAppStatWidgetLoading || event.isPerfPowerConsumption ||
                    event.isAudioMessageTranscriptLoadingItem || event.isInstallReferrer ||
                    event.isOpenWithUrl || event.isLoadingApi || event.isAccessibilityItem || event.isStoryOrVideoLoading
        }
        else -> false
    }
}
