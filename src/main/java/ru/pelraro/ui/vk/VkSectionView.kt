package ru.pelraro.ui.vk

import android.content.Context
import ru.pelraro.logic.content.VkCountersInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.vk.presenter.VkSectionPresenter

/**
 * The VK section of the menu screen: the menu hands over its holder and the section's rows, and the
 * presenter says whether the section shows. The counters carry no values yet, so showing them
 * shows the section and redraws it.
 */
class VkSectionView(
    context: Context,
    presenterFactory: PresenterFactory,
    private val sectionHolder: SectionHolder,
    private val section: OptionSection<*>
) : VkSectionPresenter.View {

    private val presenter = presenterFactory.createVkSectionPresenter(this, context)

    fun start() = presenter.start()

    fun stop() = presenter.stop()

    override fun hideSection() = sectionHolder.hideSection(section)

    override fun showSection() = sectionHolder.showSection(section)

    override fun showCounters(counters: VkCountersInfo) {
        sectionHolder.showSection(section)
        sectionHolder.updateSection(section)
    }

    override fun refreshSection() = sectionHolder.updateSection(section)

    companion object {
        /** The refresh task's entry point: the section is redrawn in its holder. */
        @JvmStatic
        fun refresh(view: VkSectionView) = view.refreshSection()
    }
}
