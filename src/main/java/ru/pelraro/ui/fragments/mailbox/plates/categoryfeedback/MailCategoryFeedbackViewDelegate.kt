/*
 * Drives a plate in the mail view that asks whether a message's category is right, and records
 * impressions and answers in analytics. shouldShowPlate decides whether to show it from remote
 * config, a last-shown time in SharedPreferences, the message's plate id and category, and whether
 * the message is new. showPlateIfNeeded then fills the inflated plate, wires its three buttons and
 * logs one impression. The view model relays state and visibility from its interactor back through
 * setVisible and onViewStateChanged. The companion click handlers send YES or NO to the view
 * model's confirm and "don't know" to resetPlate, each also sending a click event.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import org.json.JSONObject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailCategoryFeedbackViewDelegate", logLevel = Level.D)
class MailCategoryFeedbackViewDelegate(
    private val activity: FragmentActivity,
    private val prefs: SharedPreferences,
    private val analytics: MailAppAnalytics,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val viewDelegateOwner: CategoryFeedbackOwner,
    viewModelObtainer: ViewModelObtainer,
    accessor: InteractorAccessInvoker
) : MailCategoryFeedbackViewModel.ViewDelegate {

    /**
     * Supplies the message being viewed and its header, and shows a short message for a send
     * result; either property may be null, which makes the checks below return early.
     */
    interface CategoryFeedbackOwner {
        val messageContent: MailMessageContent?
        val headerInfo: HeaderInfo?

        fun showMessage(@StringRes messageId: Int)
    }

    private val log = Log.getLog(this::class.java)

    /**
     * Read once when the delegate is built, and then used by shouldShowPlate and
     * isOneOfEnabledPlates.
     */
    private val categoryFeedbackConfig: Configuration.CategoryFeedbackConfig =
        ConfigurationRepository.from(activity).configuration.categoryFeedbackConfig

    /**
     * Passes this delegate as the view side, so the view model's bind delivers state and
     * visibility to setVisible and onViewStateChanged; Params carries the accessor, which the view
     * model's onDataSet hands to the interactor.
     */
    private val viewModel = viewModelObtainer.obtainViewModelWithData(
        MailCategoryFeedbackViewModel::class.java,
        this,
        MailCategoryFeedbackViewModel.Params(accessor)
    )

    /**
     * Inflated on first use with no parent, so the same view instance is passed to showPlate and
     * hidePlate and keeps its listeners between calls.
     */
    private val plateView by lazy {
        View.inflate(activity, R.layout.mail_view_category_feedback_plate, null)
    }

    override fun setVisible(isVisible: Boolean) {
        // Even a request to show hides the plate when the interactor reports it was shown
        // recently.
        if (isVisible && !viewModel.isShownRecently()) {
            plateViewOwner.showPlate(plateView)
        } else {
            plateViewOwner.hidePlate(plateView)
        }
    }

    override fun onViewStateChanged(viewState: MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState) {
        // A non-null result means a send finished: the owner shows the matching message, and
        // refresh is then called on the view model, which forwards it to the interactor.
        viewState.result?.let {
            when (it) {
                CategoryFeedbackResult.Success -> viewDelegateOwner.showMessage(R.string.category_feedback_sent)
                CategoryFeedbackResult.Error -> viewDelegateOwner.showMessage(R.string.category_feedback_error)
            }
            viewModel.refresh()
        }
        // Buttons are disabled while loading, so repeated taps cannot start another send; a
        // missing button id is skipped by the safe call.
        val isEnabled = !viewState.isLoading
        plateView.findViewById<View>(R.id.plate_yes_button)?.isEnabled = isEnabled
        plateView.findViewById<View>(R.id.plate_no_button)?.isEnabled = isEnabled
        plateView.findViewById<View>(R.id.plate_dontknow_button)?.isEnabled = isEnabled
    }

    fun showPlateIfNeeded() {
        val messageContent = viewDelegateOwner.messageContent ?: return
        // Only plate type 1 is filled; any other type just logs and leaves the plate as it is.
        if (messageContent.userFeedbackPlate == 1) {
            val categoryNameResId = getCategoryNameResId(messageContent) ?: return
            // The title and listeners are set before the recent-show check, so the content is
            // refreshed even when no new impression is recorded.
            showPlate(categoryNameResId, messageContent)
            if (viewModel.isShownRecently()) {
                return
            }
            log.i("User Feedback Plate should be shown")
            // Asks the interactor to make the plate visible before the impression is recorded.
            viewModel.markPlateShown()
            // plateShown lives in the view model, so the impression event and the timestamp are
            // written once per view model instance even if this method runs again.
            if (viewModel.isPlateShown()) {
                return
            }
            val categoriesMeta = messageContent.rawCategoriesMeta.buildCategoriesMeta()
            analytics.onCategoryFeedbackPlateShown(
                messageContent.userFeedbackCategory,
                categoriesMeta,
                messageContent.userFeedbackCategory.matchesAntispam(categoriesMeta)
            )
            // Stores the impression time that isShownRecently reads for the one-per-day rule.
            prefs.edit().putLong(DATE, System.currentTimeMillis()).apply()
            viewModel.setPlateShown(true)
        } else {
            log.d("Wrong User Feedback Plate")
        }
    }

    fun shouldShowPlate(): Boolean {
        // The checks run in order, and any failure returns false: config switch, the interactor's
        // recent flag, message present, enabled plate id, daily limit, header present, and finally
        // newness and known category.
        if (!categoryFeedbackConfig.plateEnabled || viewModel.isShownRecently()) {
            return false
        }

        val messageContent = viewDelegateOwner.messageContent ?: return false
        if (!messageContent.isOneOfEnabledPlates()) {
            return false
        }

        // The daily limit applies only when showOnePerDay is on, and it uses the timestamp written
        // in showPlateIfNeeded.
        if (categoryFeedbackConfig.showOnePerDay && isShownRecently()) {
            return false
        }
        val isNew: Boolean
        // Newness is read from the header only when the interactor has no pending state, and is
        // then stored there; with pending state the stored value is reused and header changes are
        // ignored.
        if (!viewModel.hasPendingState()) {
            val headerInfo = viewDelegateOwner.headerInfo ?: return false
            isNew = headerInfo.isNew()
            viewModel.setNewMessage(isNew)
        } else {
            isNew = viewModel.isNewMessage()
        }

        if (!messageContent.userFeedbackCategory.isKnownCategory() || !isNew) {
            return false
        }

        log.d("User Feedback Plate can be shown")
        return true
    }

    fun hidePlate() {
        plateViewOwner.hidePlate(plateView)
    }

    /**
     * Compares against the lowercase enum names exactly, so "social" passes while "Social", "" or
     * null fail.
     */
    private fun String?.isKnownCategory(): Boolean {
        if (isNullOrEmpty()) {
            return false
        }
        return categoryKeys.contains(this)
    }

    private fun isShownRecently(): Boolean {
        val lastShown = prefs.getLong(DATE, 0)
        // Example: the last show was at 10:00 and the time is now 09:59 the next day, so the gap
        // is one minute under ONE_DAY_MILLIS and this returns true; a gap of a full day or more
        // returns false.
        return System.currentTimeMillis() - lastShown < ONE_DAY_MILLIS
    }

    // Joins the categories from the message meta JSON with "_", or falls back to EMPTY_CATEGORIES_META
    private fun String?.buildCategoriesMeta(): String {
        if (isNullOrEmpty()) {
            return EMPTY_CATEGORIES_META
        }
        try {
            // Example: {"categories":["social","news"]} gives "social_news"; a missing or empty
            // array, or a parse exception, gives EMPTY_CATEGORIES_META.
            return JSONObject(this).optJSONArray(META_CATEGORY)?.jsonArrayToList<String>()
                ?.takeIf { it.isNotEmpty() }?.joinToString("_") ?: EMPTY_CATEGORIES_META
        } catch (e: Exception) {
            log.e("Can't parse meta category for category feedback")
            return EMPTY_CATEGORIES_META
        }
    }

    private fun String.parseCategory(): Category? {
        return try {
            // The name is uppercased before the lookup, so "travel" and "Travel" both give TRAVEL;
            // an unknown name gives null instead of throwing.
            Category.valueOf(this.uppercase())
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun String.matchesAntispam(categoryAntispam: String): Boolean {
        // Example: category "social" with meta "social_news" gives true; a blank category always
        // gives false.
        return isNotBlank() && categoryAntispam.contains(this)
    }

    /**
     * Both the remote list of plate id strings and the local plateTypes must hold the id; for
     * example, plate 2 fails the local check whatever the config lists.
     */
    private fun MailMessageContent.isOneOfEnabledPlates() =
        categoryFeedbackConfig.enabledPlateIds.contains(userFeedbackPlate.toString()) && userFeedbackPlate in plateTypes

    /**
     * Returns null when the category is missing or is not an enum name, which makes
     * showPlateIfNeeded skip the plate; the when covers every Category.
     */
    private fun getCategoryNameResId(messageContent: MailMessageContent): Int? {
        val category = messageContent.userFeedbackCategory?.parseCategory() ?: return null
        return when (category) {
            Category.SOCIAL -> R.string.category_feedback_name_social
            Category.ORDER -> R.string.category_feedback_name_order
            Category.TRAVEL -> R.string.category_feedback_name_travel
            Category.FINANCE -> R.string.category_feedback_name_finance
            Category.REGISTRATION -> R.string.category_feedback_name_registration
            Category.EVENT -> R.string.category_feedback_name_event
            Category.NEWSLETTER -> R.string.category_feedback_name_newsletter
            Category.NEWS -> R.string.category_feedback_name_news
            Category.FEES -> R.string.category_feedback_name_fees
        }
    }

    /**
     * Passes the raw category and message id, and the view model decides what to send for each
     * action.
     */
    private fun sendConfirmation(
        feedback: MailCategoryFeedbackViewModel.ConfirmAction,
        messageContent: MailMessageContent
    ) {
        val category = messageContent.userFeedbackCategory
        val messageId = messageContent.id
        viewModel.confirm(feedback, category, messageId)
    }

    /**
     * Assumes the formatted title contains the category name; for example, a name found at index
     * 12 with length 6 bolds the characters from 12 up to 18.
     */
    private fun showPlate(@StringRes categoryResId: Int, messageContent: MailMessageContent) {
        val categoryName = activity.resources.getString(categoryResId)
        val titleText = activity.resources.getString(R.string.category_feedback_title_text, categoryName)
        val mailCategoryClickStart = titleText.indexOf(categoryName)
        val mailCategoryClickEnd = mailCategoryClickStart + categoryName.length

        val spannableText = SpannableStringBuilder(titleText)
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            mailCategoryClickStart,
            mailCategoryClickEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The listeners capture this messageContent, so they are replaced each time the plate is
        // filled for a message.
        with(plateView) {
            findViewById<TextView>(R.id.plate_title)?.text = spannableText
            findViewById<View>(R.id.plate_yes_button)?.setOnClickListener(
                CategoryFeedbackThirdClickListener(this@MailCategoryFeedbackViewDelegate, messageContent))
            findViewById<View>(R.id.plate_no_button)?.setOnClickListener(
                CategoryFeedbackSecondClickListener(this@MailCategoryFeedbackViewDelegate, messageContent))
            findViewById<View>(R.id.plate_dontknow_button)?.setOnClickListener(
                CategoryFeedbackFirstClickListener(this@MailCategoryFeedbackViewDelegate, messageContent))
        }
    }

    private fun trackPlateClick(clickValue: String, messageContent: MailMessageContent) {
        // Builds the meta string and the match flag the same way as the impression event, so click
        // and impression events line up.
        val categoriesMeta = messageContent.rawCategoriesMeta.buildCategoriesMeta()
        val category = messageContent.userFeedbackCategory
        analytics.onCategoryFeedbackPlateClicked(
            clickValue,
            category,
            categoriesMeta,
            category.matchesAntispam(categoriesMeta)
        )
    }

    companion object {

        /**
         * Each handler acts on the plate and then records a click event with its own click value.
         */
        @JvmStatic
        fun onYesClicked(delegate: MailCategoryFeedbackViewDelegate, messageContent: MailMessageContent, view: View) {
            delegate.sendConfirmation(MailCategoryFeedbackViewModel.ConfirmAction.YES, messageContent)
            delegate.trackPlateClick("yes", messageContent)
        }

        @JvmStatic
        fun onNoClicked(delegate: MailCategoryFeedbackViewDelegate, messageContent: MailMessageContent, view: View) {
            delegate.sendConfirmation(MailCategoryFeedbackViewModel.ConfirmAction.NO, messageContent)
            delegate.trackPlateClick("no", messageContent)
        }

        @JvmStatic
        fun onDontKnowClicked(delegate: MailCategoryFeedbackViewDelegate, messageContent: MailMessageContent, view: View) {
            // "Don't know" sends no confirmation; it tells the interactor to skip the feedback and
            // hide the plate.
            delegate.viewModel.resetPlate()
            delegate.trackPlateClick("dont_know", messageContent)
        }

        private const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L

        /**
         * SharedPreferences key for the last impression time, in milliseconds.
         */
        private const val DATE = "mail_category_feedback_last_shown_date"

        private const val EMPTY_CATEGORIES_META = "no_categories"

        private const val META_CATEGORY = "categories"

        /**
         * Lowercase enum names used by isKnownCategory, for example "newsletter".
         */
        private val categoryKeys = Category.values().map { it.name.lowercase() }

        /**
         * Plate types handled here; only type 1.
         */
        private val plateTypes = arrayOf(1)

        private enum class Category {
            ORDER, TRAVEL, FINANCE, REGISTRATION, EVENT, FEES, SOCIAL, NEWS, NEWSLETTER
        }
    }
}
