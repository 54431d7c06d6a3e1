/*
 * Renders the phishing warning plate: a title and description chosen from the configured text
 * variant, either a delete action or a mark-as-spam action, a not-spam action and an about link.
 * The owner must set presenter and textVariant, and optionally the delete flag, before buildLayout
 * runs, because buildLayout reads them. Each action gets a click listener built from this view,
 * and the companion functions forward a tap on a given plate to the matching presenter method.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.config.Configuration

class PhishingView : FrameLayout {

    /**
     * Inflated with no parent, so it appears only after buildLayout adds it.
     */
    private val contentView: View = inflate(context, R.layout.mailview_phishing_view, null)
    lateinit var presenter: PhishingViewPresenter
    /**
     * Must be assigned before buildLayout, because comparing it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textVariant: Configuration.PhishingConfig.PlateTextVariant
    private var showDeleteAction: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun buildLayout() {
        val titleView = contentView.findViewById<TextView>(R.id.phishing_title)
        val descriptionView = contentView.findViewById<TextView>(R.id.phishing_description)

        val markSpamView = contentView.findViewById<View>(R.id.phishing_mark_spam)
        val deleteEmailView = contentView.findViewById<View>(R.id.phishing_delete_email)
        val markNotSpamView = contentView.findViewById<View>(R.id.phishing_mark_not_spam)

        val aboutView = contentView.findViewById<View>(R.id.phishing_about)

        // Only DANGEROUS gets the dangerous strings, and every other variant falls through to the
        // fraudulent ones.
        if (textVariant == Configuration.PhishingConfig.PlateTextVariant.DANGEROUS) {
            titleView.text = resources.getString(R.string.plate_phishing_dangerous_title)
            descriptionView.text = resources.getString(R.string.plate_phishing_dangerous_description)
        } else {
            titleView.text = resources.getString(R.string.plate_phishing_fraudulent_title)
            descriptionView.text = resources.getString(R.string.plate_phishing_fraudulent_description)
        }

        // Only one of the two actions is made visible here, and the other keeps the visibility set
        // in the layout. A later call with the flag flipped does not hide the action shown before.
        if (showDeleteAction) deleteEmailView.visibility = View.VISIBLE else markSpamView.visibility = View.VISIBLE


        markSpamView.setOnClickListener(PhishingFirstClickListener(this))
        deleteEmailView.setOnClickListener(PhishingSecondClickListener(this))
        markNotSpamView.setOnClickListener(PhishingThirdClickListener(this))
        aboutView.setOnClickListener(PhishingFourthClickListener(this))

        // Calling buildLayout again must not add the same contentView again, since it already
        // has a parent.
        if (contentView.parent == null) {
            addView(contentView)
        }
    }

    fun setShowDeleteAction(isShow: Boolean) {
        showDeleteAction = isShow
    }

    companion object {
        @JvmStatic
        fun handleFirstButtonClick(phishingView: PhishingView, view: View) = phishingView.presenter.onSpam()

        @JvmStatic
        fun handleSecondButtonClick(phishingView: PhishingView, view: View) = phishingView.presenter.onDelete()

        @JvmStatic
        fun handleThirdButtonClick(phishingView: PhishingView, view: View) = phishingView.presenter.onNotSpam()

        @JvmStatic
        fun handleFourthButtonClick(phishingView: PhishingView, view: View) = phishingView.presenter.onAbout()
    }
}
