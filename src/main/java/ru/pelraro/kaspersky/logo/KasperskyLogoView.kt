/*
 * Shows or hides the logo row as the logo view model commands, sets click listeners on the logo
 * and info button, and opens an info popup anchored to the row. The companion handlers take the
 * view as an argument and pass logo and popup clicks to the view model, which must first be
 * attached with setViewModel. The popupWindow field also serves as an open flag: it is set when
 * the popup is shown and cleared when it is dismissed, so at most one popup exists at a time.
 */
package ru.pelraro.kaspersky.logo

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import ru.pelraro.kaspersky.R
import ru.pelraro.utils.ViewUtils

class KasperskyLogoView(
    kasperskyContainer: LinearLayout,
    kasperskyAdInfoContainer: LinearLayout,
    logo: ImageView,
    infoButton: TextView,
    private val screenName: String,
    private val popupView: View,
    isShowPopupUpperLabel: Boolean,
) : KasperskyLogoViewModel.View {

    private val showPopupUpperLabel = isShowPopupUpperLabel
    private val container = kasperskyContainer
    private val adInfoContainer = kasperskyAdInfoContainer
    private val logo = logo
    private val infoButton = infoButton
    private var popupWindow: PopupWindow? = null
    private var viewModel: KasperskyLogoViewModel? = null

    override fun hide() {
        container.visibility = View.GONE
    }

    override fun show(withAdContainer: Boolean) {
        container.visibility = View.VISIBLE

        logo.setOnClickListener(KasperskyLogoFirstClickListener(this))

        if (withAdContainer) {
            adInfoContainer.visibility = View.VISIBLE
            // The info button gets a new listener only when the ad container is shown; otherwise
            // it keeps any listener it had before.
            infoButton.setOnClickListener(KasperskyLogoThirdClickListener(this))
        } else {
            adInfoContainer.visibility = View.GONE
        }
    }

    fun setViewModel(viewModel: KasperskyLogoViewModel) {
        this.viewModel = viewModel
    }

    companion object {
        @JvmStatic
        fun onLogoClick(logoView: KasperskyLogoView, @Suppress("UNUSED_PARAMETER") view: View) {
            // Until setViewModel is called the view model is null and the click is ignored.
            logoView.viewModel?.onLogoClicked(logoView.screenName)
        }

        @JvmStatic
        fun onInfoButtonClick(logoView: KasperskyLogoView, @Suppress("UNUSED_PARAMETER") view: View) {
            // A non-null window means a popup is already open, so repeated taps don't stack
            // popups.
            if (logoView.popupWindow == null) {
                logoView.showPopup()
            }
        }

        @JvmStatic
        fun onPopupContentClick(logoView: KasperskyLogoView, @Suppress("UNUSED_PARAMETER") view: View) {
            logoView.viewModel?.onDismissClicked()
            logoView.popupWindow?.dismiss()
        }

        @JvmStatic
        fun onPopupDismissed(logoView: KasperskyLogoView) {
            logoView.popupWindow = null
        }
    }

    private fun showPopup() {
        val popupWindow = PopupWindow(
            container,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val context = container.context

            contentView = popupView
            isOutsideTouchable = true
            // Being focusable and outside-touchable lets a tap outside the popup or the back key
            // dismiss it.
            isFocusable = true
            elevation = context.resources.getDimension(R.dimen.popup_elevation)

            contentView.setOnClickListener(KasperskyLogoSecondClickListener(this@KasperskyLogoView))

            if (showPopupUpperLabel) {
                // Place the popup above the container instead of below it
                showAsDropDown(
                    container,
                    -ViewUtils.dpToPx(36f, context),
                    -(container.measuredHeight * 3.4).toInt()
                )
            } else {
                showAsDropDown(
                    container,
                    ViewUtils.dpToPx(6f, context),
                    0
                )
            }

            setOnDismissListener(KasperskyLogoDismissListener(this@KasperskyLogoView))
        }
        // The window is stored only after it has been shown, and the dismiss listener is expected
        // to null it again.
        this.popupWindow = popupWindow
    }
}
