/*
 * Contract for a presenter that its owner starts and stops, and for the view it shows, hides,
 * refreshes and fills with counters.
 */
package ru.pelraro.ui.vk.presenter

import ru.pelraro.logic.content.VkCountersInfo

interface VkSectionPresenter {

    fun start()

    fun stop()

    interface View {

        fun hideSection()

        fun showSection()

        fun showCounters(counters: VkCountersInfo)

        fun refreshSection()

    }

}
