/*
 * Connects VkBindInteractor to a View: bind collects the interactor's state flow and calls the
 * matching View method, while the public methods forward the UI's check, start and stop requests
 * to the interactor.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor.ErrorType
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor.State.BindFail
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor.State.BindSuccess
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor.State.Default
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor.State.Personal
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor.State.Start

@HiltViewModel
internal class VkBindViewModel @Inject constructor(
    private val interactor: VkBindInteractor
) : ViewModel<VkBindViewModel.View>() {

    /**
     * Last state received since the latest bind, compared against each new emission.
     */
    private var state: VkBindInteractor.State? = null

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // Cleared so that the first emission after a rebind is always rendered, even if it equals
        // what the previous consumer saw.
        state = null

        // Only a state that differs from the last one seen since bind is rendered, so a repeated equal value
        // does not show the same UI twice.
        consumer.collectFlow(interactor.state) { state ->
            if (state != this@VkBindViewModel.state) {
                // Start draws nothing and leaves the view unchanged until a real state arrives.
                when (state) {
                    is Default -> showDefault()
                    is Personal -> showPersonal(state)
                    is BindSuccess -> showBindSuccess()
                    is BindFail -> showBindError(state.error)
                    is Start -> {
                    }
                }
            }
            // Recorded even when nothing was drawn, so a repeated Start is also skipped.
            this@VkBindViewModel.state = state
        }
    }

    fun checkWhetherShowVkBind() {
        // The interactor evaluates its conditions only on the first call, so repeated calls
        // publish nothing new.
        viewModelScope.launch {
            interactor.checkConditions()
        }
    }

    fun stopBinding() {
        interactor.stopBinding()
    }

    /**
     * Must be called before each bind attempt, because the interactor clears its listener after
     * every attempt.
     */
    fun startBinding() {
        interactor.startBinding()
    }

    interface View {
        fun showDefault()
        fun showPersonal(state: Personal)
        fun showBindSuccess()
        fun showBindError(errorCode: ErrorType)
    }
}
