/*
 * Thin view model between the plate delegate and PushPromoInteractor: the query and actions pass
 * straight through, and bind streams the interactor's visibility flag to the delegate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PushPromoViewModel")
@HiltViewModel
class PushPromoViewModel @Inject constructor(
    private val interactor: PushPromoInteractor
) : ViewModel<PushPromoViewModel.ViewDelegate>() {

    override fun bind(consumer: ViewModel.FlowConsumer<ViewDelegate>) {
        // A StateFlow delivers its current value on collection, so a newly bound delegate is shown
        // or hidden at once; equal consecutive values are not repeated.
        consumer.collectFlow(interactor.visibleFlow) { visible ->
            log.i("PushPromoViewModel Visibility: ${interactor.visibleFlow}")
            onVisibilityChanged(visible)
        }
    }


    fun shouldShowPushPromo(daysDelayIfNotEnabledPush: Int): Boolean {
        return interactor.shouldShowPushPromo(daysDelayIfNotEnabledPush)
    }

    fun dismissPushPromo() {
        interactor.dismissPushPromo()
    }

    fun enablePush() {
        interactor.onEnablePushClick()
    }

    fun updateVisible(isVisible: Boolean) {
        interactor.setVisible(isVisible)
    }

    interface ViewDelegate {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    companion object {
        private val log = Log.getLog(PushPromoViewModel::class.java)
    }
}
