/*
 * Shows the push promo plate in the mailbox and routes its button clicks. It obtains
 * PushPromoViewModel with itself as the ViewDelegate and shows or hides the plate as visibility
 * changes. bindButtons marks the plate visible and wires both buttons. shouldShowPlate is the gate
 * the caller checks.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class PushPromoViewDelegate(
    private val activity: FragmentActivity,
    private val analytics: MailAppAnalytics,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val viewDelegateOwner: PushPromoDelegateOwner,
    viewModelObtainer: ViewModelObtainer,
    configuration: Configuration
) : PushPromoViewModel.ViewDelegate {
    private val pushPromoConfig = configuration.pushPromoConfig

    /**
     * This is per delegate instance, so the show event is sent once however often visibility
     * flips.
     */
    private var impressionTracked = false

    /**
     * The layout is inflated on first use of pushView; the null parent is why the lint warning is
     * suppressed.
     */
    private val viewLazy = lazy {
        @SuppressLint("InflateParams")
        View.inflate(activity, R.layout.mail_view_push_promo_plate, null)
    }

    private var viewModel: PushPromoViewModel = viewModelObtainer.obtainViewModel(
        PushPromoViewModel::class.java,
        this
    )

    private val pushView: View
        get() = viewLazy.value

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            plateViewOwner.showPlate(pushView)
            if (!impressionTracked) {
                analytics.onShowPushPromo()
                impressionTracked = true
            }
        } else {
            plateViewOwner.hidePlate(pushView)
        }
    }

    fun bindButtons() {
        // Without message content nothing is made visible and the buttons stay unbound.
        if (viewDelegateOwner.messageContent != null) {
            viewModel.updateVisible(true)
            pushView.findViewById<View?>(R.id.plate_enable_button)
                ?.setOnClickListener(PushPromoFirstClickListener(this@PushPromoViewDelegate))

            pushView.findViewById<View?>(R.id.plate_close_button)
                ?.setOnClickListener(PushPromoSecondClickListener(this@PushPromoViewDelegate))
        }
    }

    private fun onEnableButtonClick() {
        analytics.onClickPushPromo("onwards")
        viewModel.enablePush()
    }

    private fun onCloseButtonClick() {
        analytics.onClickPushPromo("close")
        viewModel.dismissPushPromo()
    }

    fun shouldShowPlate() =
        pushPromoConfig.plateEnabled && viewDelegateOwner.messageContent?.isRelevant == true && viewModel.shouldShowPushPromo(pushPromoConfig.daysDelayIfNotEnabledPush)

    fun hidePlate() {
        // Goes straight to the plate owner without changing the interactor's visibility state.
        plateViewOwner.hidePlate(pushView)
    }

    interface PushPromoDelegateOwner {
        val messageContent: MailMessageContent?
    }

    companion object {
        /**
         * Static entry points forwarding to the private click handlers, so code holding only the
         * delegate and clicked view can trigger them; the view is not used.
         */
        @JvmStatic
        fun onEnableButtonClick(delegate: PushPromoViewDelegate, view: View) {
            delegate.onEnableButtonClick()
        }

        @JvmStatic
        fun onCloseButtonClick(delegate: PushPromoViewDelegate, view: View) {
            delegate.onCloseButtonClick()
        }
    }
}
