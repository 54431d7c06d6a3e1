/*
 * Turns the interactor's section state into view calls. The observer registered at construction
 * maps each state to showing the section, hiding it or showing counters, and start and stop pass
 * straight through to the interactor.
 */
package ru.pelraro.ui.vk.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.VkCountersInfo
import ru.pelraro.ui.vk.interactor.VkSectionInteractor
import ru.pelraro.ui.vk.interactor.VkSectionInteractor.SectionState

class VkSectionPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: VkSectionPresenter.View
) : VkSectionPresenter {
    /**
     * This property is declared above the init block because initializers run in declaration
     * order, and the init block needs it.
     */
    private val interactor: VkSectionInteractor = interactorFactory.createVkSectionInteractor()

    init {
        interactor.sectionState.observe { state ->
            when (state) {
                is SectionState.ShowSectionWithCounter -> {
                    // A counter state only calls showCounters, not showSection.
                    renderCounters(state.counters)
                }
                is SectionState.ShowSection -> showView()
                is SectionState.HideSection -> hideView()
            }
        }
    }

    private fun showView() {
        view.showSection()
    }

    private fun hideView() {
        view.hideSection()
    }

    private fun renderCounters(vkCounters: VkCountersInfo) {
        view.showCounters(vkCounters)
    }

    /**
     * The interactor starts before the view is asked to refresh. Any later state changes reach the
     * view through the observer set up in init.
     */
    override fun start() {
        interactor.start()
        view.refreshSection()
    }

    override fun stop() {
        interactor.stop()
    }
}
