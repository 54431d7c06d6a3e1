/*
 * Turns the interactor's logo state into show or hide calls on the bound view and passes whether
 * the ad container is wanted. It also forwards logo clicks and popup dismissals to the interactor.
 */
package ru.pelraro.kaspersky.logo

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.march.viewmodel.ViewModel

@HiltViewModel
class KasperskyLogoViewModel @Inject constructor(
    private val interactor: KasperskyInteractor,
) : ViewModel<KasperskyLogoViewModel.View>() {

    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collectFlow(interactor.logoState) { logoState ->
            if (logoState.isVisible) {
                show(logoState.withAdContainer)
            } else {
                hide()
            }
        }
    }

    fun onLogoClicked(from: String) {
        interactor.onLogoClicked(from)
    }

    fun onDismissClicked() {
        interactor.dismissPromo()
    }

    interface View {

        fun show(withAdContainer: Boolean)

        fun hide()
    }
}
