package ru.pelraro.ui.vk.interactor

import ru.pelraro.logic.content.VkCountersInfo
import ru.pelraro.march.channel.DataChannel

/**
 * The VK section of the settings screen: whether it shows, and with which counters, between
 * start and stop.
 */
interface VkSectionInteractor {
    val sectionState: DataChannel<SectionState>

    fun start()

    fun stop()

    sealed class SectionState {
        class ShowSectionWithCounter(val counters: VkCountersInfo) : SectionState()
        object ShowSection : SectionState()
        object HideSection : SectionState()
    }
}
