/*
 * Shows a single Promo as a row in an option list. The plate view is built from the promo the
 * first time, and the convert view is reused after that. Click callbacks are attached only when
 * the view is created, while the container's visibility is reapplied from isSectionVisible on each
 * getView. showPromo and hidePromo forward visibility events to the promo.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.plate.Promo
import ru.pelraro.ui.utils.OnClickListener
import ru.pelraro.utils.setMarginsWithDefaults

class PromoSection(
    private val activity: FragmentActivity,
    private var promo: Promo,
    private val onFirstButtonClickListener: OnClickListener,
    private val onSecondButtonClickListener: OnClickListener,
    private val onCloseButtonClickListener: OnClickListener) : OptionSection<Promo>(activity, listOf(promo)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A reused convertView is returned as is, so a promo set with setPromo appears only in
        // views created afterwards.
        val view = convertView ?: with(activity) {
            val margin = context.resources
                    .getDimensionPixelSize(R.dimen.folder_item_icon_horizontal_margin)
            promo.createPlate(this).run {
                addFirstButtonListener(onFirstButtonClickListener)
                addSecondButtonListener(onSecondButtonClickListener)
                addCloseListener(onCloseButtonClickListener)
                // Created with addToParent = false, leaving attachment to the list; margin is
                // passed as the first argument and as the right and bottom values.
                createView(parent, addToParent = false).also { createdView ->
                    createdView.findViewById<View>(R.id.container).apply {
                        setMarginsWithDefaults(margin, rightDimen = margin, bottomDimen = margin)
                    }
                }
            }
        }
        // Runs for reused views too, so the container follows isSectionVisible on every redraw.
        view.findViewById<ViewGroup>(R.id.container).run {
            if (isSectionVisible()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        return view
    }

    fun showPromo() {
        promo.onShown()
    }

    fun hidePromo() {
        promo.onHidden()
    }

    /**
     * Only replaces the field; the list given to OptionSection at construction still holds the
     * first promo.
     */
    fun setPromo(promo: Promo) {
        this.promo = promo
    }
}
