/*
 * Connects ChildTabInteractor to the tab's View. refreshParentState asks the interactor to
 * recompute its state, and bind collects the state flow, turning NoParentState into
 * showNoParentCard and ParentState into showParentInfo with the parent string.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@HiltViewModel
@LogConfig(logTag = "TabChildRegViewModel", logLevel = Level.D)
class TabChildRegViewModel @Inject constructor(
    private val interactor: ChildTabInteractor,
) : ViewModel<TabChildRegViewModel.View>() {

    interface View {
        fun showNoParentCard()
        fun showParentInfo(parent: String)
    }

    fun refreshParentState() {
        interactor.refreshState()
    }


    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(interactor.state) { state ->
            when (state) {
                // The when covers both sealed subclasses, so every emitted state reaches the view.
                ChildTabInteractor.ChildRegState.NoParentState -> showNoParentCard()
                is ChildTabInteractor.ChildRegState.ParentState -> showParentInfo(state.parent)
            }
        }
    }
}
