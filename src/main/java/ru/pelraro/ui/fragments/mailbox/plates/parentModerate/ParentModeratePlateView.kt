/*
 * Shows a plate with an HTML-formatted title and allow and block buttons, and routes taps to a
 * presenter that must be assigned before any tap arrives. buildLayout fills in the inflated
 * content and attaches it, and the companion functions forward a tap on a given plate view to that
 * plate's presenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.my.mail.R
import ru.pelraro.search.common.extension.getString

class ParentModeratePlateView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent at construction, so it appears on screen only after buildLayout
     * adds it.
     */
    private val contentView: View = inflate(context, R.layout.mailview_parent_moderate_view, null)
    /**
     * lateinit, so reading it before assignment, as both dispatch functions do, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ParentModeratePlateViewPresenter

    fun buildLayout() {
        contentView.findViewById<TextView>(com.vk.qr.R.id.title).text = HtmlCompat.fromHtml(
            getString(R.string.parent_moderate_plate_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
        contentView.findViewById<View>(R.id.allow_btn).setOnClickListener(ParentModerateSecondClickListener(this))
        contentView.findViewById<View>(R.id.block_btn).setOnClickListener(ParentModerateFirstClickListener(this))
        // Calling buildLayout twice must not add the same contentView again, since it
        // already has a parent.
        if (contentView.parent == null) {
            addView(contentView)
        }
    }

    companion object {
        @JvmStatic
        fun dispatchBlockClick(plateView: ParentModeratePlateView, view: View) = plateView.presenter.onBlockClicked()

        @JvmStatic
        fun dispatchAllowClick(plateView: ParentModeratePlateView, view: View) = plateView.presenter.onAllowClicked()
    }
}
