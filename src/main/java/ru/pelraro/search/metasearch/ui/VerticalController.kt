package ru.pelraro.search.metasearch.ui

import android.view.View
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.ui.search.SearchResultUi.Verticals.VerticalType

/**
 * The search kinds (tabs) the screen offers, from its capabilities, and the one selected. The tabs'
 * row listens for selections, whether a tab was clicked or the screen switched it (e.g. "show
 * letters").
 */
class VerticalController(capabilitiesManager: CapabilitiesManager) {

    /** ALL first, then each kind the capabilities allow. */
    val verticals: List<VerticalType> = listOfNotNull(
        VerticalType.ALL,
        VerticalType.CONTACTS.takeIf { capabilitiesManager.hasCapability(Capability.CONTACTS) },
        VerticalType.MAIL.takeIf { capabilitiesManager.isMailEnabled() },
        VerticalType.CLOUD.takeIf { capabilitiesManager.hasCapability(Capability.CLOUD) },
        VerticalType.SITES.takeIf { capabilitiesManager.hasCapability(Capability.SITES) }
    )

    var selectedVertical: VerticalType = VerticalType.ALL
        private set

    private var onVerticalSelectedListener: ((VerticalType) -> Unit)? = null

    fun setOnVerticalSelectedListener(listener: ((VerticalType) -> Unit)?) {
        onVerticalSelectedListener = listener
    }

    /** A kind the screen does not offer is ignored. */
    fun selectVertical(verticalType: VerticalType) {
        if (verticalType !in verticals) return
        selectedVertical = verticalType
        onVerticalSelectedListener?.invoke(verticalType)
    }

    /** Drops the listener with the view that held it. */
    fun release() {
        onVerticalSelectedListener = null
    }

    companion object {

        /** A tab's click: selects the tab's kind. */
        @JvmStatic
        fun onVerticalClick(controller: VerticalController, verticalType: VerticalType, view: View) {
            controller.selectVertical(verticalType)
        }
    }
}
