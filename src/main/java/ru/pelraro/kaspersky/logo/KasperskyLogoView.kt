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

        // Listeners are set again on every show; this replaces the old ones and adds no
        // duplicates.
        logo.setOnClickListener {
            viewModel?.onLogoClicked(screenName)
        }

        if (withAdContainer) {
            infoButton.setOnClickListener {
                // While a popup is open, a second tap on the info button does nothing; the dismiss
                // listener clears the field so a later tap can open it again.
                if (popupWindow == null) {
                    showPopup()
                }
            }
        } else {
            // Without the ad container the info button keeps any listener set by an earlier show,
            // but its container is hidden.
            adInfoContainer.visibility = View.GONE
        }
    }

    fun setViewModel(viewModel: KasperskyLogoViewModel) {
        this.viewModel = viewModel
    }

    companion object {}

    private fun showPopup() {
        val popupWindow = PopupWindow(
            container,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val context = container.context

            contentView = popupView
            isOutsideTouchable = true
            isFocusable = true
            elevation = context.resources.getDimension(R.dimen.popup_elevation)

            // A tap on the popup content counts as a dismissal of the promo in the interactor.
            contentView.setOnClickListener {
                viewModel?.onDismissClicked()
                this@KasperskyLogoView.popupWindow?.dismiss()
            }

            // The offsets come from the container's measured height, so the container must be laid
            // out first. For example, a 40 px container gives a y offset of -136 px, which puts
            // the popup above the container, shifted 36 dp to the left.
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

            // This listener is also called for outside touches, so the reference never stays
            // stale.
            setOnDismissListener {
                this@KasperskyLogoView.popupWindow = null
            }
        }
        this.popupWindow = popupWindow
    }
}
