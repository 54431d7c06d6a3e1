/*
 * Supplies the list with the view for a plate state and links that view to empty-state scrolling.
 * createView asks the PlateState to build the view and registers a new PlateStateHolder for it
 * with the scroll listener. bindView then applies the configured top margin.
 */
package ru.pelraro.logic.folders

import android.view.View
import android.view.ViewGroup
import ru.pelraro.portal.plate.PlateScrollTracker
import ru.pelraro.portal.plate.PlateState
import ru.pelraro.uikit.adapter.ViewProvider
import ru.pelraro.utils.setMarginsWithDefaults

class PlateViewProvider(private val plateState: PlateState,
                        private val emptyStateScrollListener: BaseMessagesController.EmptyStateScrollListener,
                        private val plateScrollTracker: PlateScrollTracker,
                        private val marginTop: Int) : ViewProvider {

    override fun createView(viewGroup: ViewGroup): View {
        // Each call registers another holder, so the listener gains one holder per created view.
        return plateState.createView(viewGroup).also {
            val plateStateHolder = BaseMessagesController.PlateStateHolder(plateScrollTracker, plateState, it)
            emptyStateScrollListener.addHolder(plateStateHolder)
        }
    }

    override fun bindView(view: View) {
        // Only the top margin is given; the other margins are left at the defaults
        // setMarginsWithDefaults applies.
        view.setMarginsWithDefaults(top = marginTop)
    }
}
