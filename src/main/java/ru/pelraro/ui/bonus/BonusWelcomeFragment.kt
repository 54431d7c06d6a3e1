/*
 * Shows the bonus welcome screen: terms-of-use text built around a configured agreement link, and
 * a see-discounts button. onAttach requires the host to implement BonusWelcomeClickListener and
 * asks CommonDataManager to prepare the welcome data. onViewCreated then builds the terms text and
 * sends an opened event. The button click reaches handleSeeDiscounts through the companion's
 * onWelcomeClick; it accepts the terms in BonusManager, hands control to the activity and logs the
 * click. Links in the terms are rewritten so that clicking one resolves it through the app's
 * Navigator, and they are drawn without underlines.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.widget.DisableBrowserMovementMethod

@LogConfig(logLevel = Level.D, logTag = "BonusWelcomeFragment")
class BonusWelcomeFragment : Fragment() {

    /**
     * Lazy, so the manager is only fetched on first use; context!! throws if that first use
     * happens while the fragment is detached.
     */
    private val bonusManager by lazy { BonusManager.getInstance(context!!) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host does not implement the callback that handleSeeDiscounts
        // later reaches by casting the activity.
        if (context !is BonusWelcomeClickListener) {
            throw IllegalStateException("Activity must implement callback interface!")
        }
        CommonDataManager.getInstance(context).prepareBonusWelcome()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bonus_welcome_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTermsText()
        MailAppDependencies.analytics(context).sendBonusWelcomeScreenOpenedAction()
        view.findViewById<Button>(ru.pelraro.mailapp.R.id.see_discounts_button)
                .setOnClickListener(ru.pelraro.ui.bonus.BonusWelcomeClickListener(this))
    }

    private fun handleSeeDiscounts() {
        // The terms are recorded as accepted before the activity's callback runs, and the
        // analytics event is sent last.
        bonusManager.acceptTerms()
        (activity as BonusWelcomeClickListener).onSeeDiscountsClicked()
        MailAppDependencies.analytics(context).sendBonusSeeDiscountsButtonClickedAction()
    }

    /**
     * Removes each URLSpan and puts a subclass over the same range. Clicking the new span resolves
     * the URL through the Navigator and observes the result on the main thread, then sends an
     * analytics event. Drawing the new span turns off the underline. If there is no activity, the
     * text is left unchanged.
     */
    private fun removeUnderlines(spannable: Spannable) {
        activity?.let {
            val navigator = Locator.from(it).locate(Navigator::class.java)

            // getSpans returns an array, so removing and setting spans inside the loop does not
            // disturb the iteration.
            val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            for (urlSpan in urlSpans) {
                val start = spannable.getSpanStart(urlSpan)
                val end = spannable.getSpanEnd(urlSpan)
                spannable.removeSpan(urlSpan)
                val urlString = urlSpan.url
                spannable.setSpan(object : URLSpan(urlString) {
                    override fun onClick(widget: View) {
                        // url is the replacement span's own url, which is the same as urlString
                        // taken from the removed span.
                        navigator.resolveUrl(url).observe(Schedulers.mainThread(), PendingActionObserver(
                                ActivityContextExecutor(it)
                        ))
                        MailAppDependencies.analytics(context).sendBonusTermOfAgreementClicked()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }, start, end, 0)
            }
        }
    }


    private fun setupTermsText() {
        // The agreement URL from configuration is put into the resource template before HTML
        // parsing, so any anchors in the result become URLSpans for removeUnderlines to rewrite.
        val settings = ConfigurationRepository.from(context).configuration.bonusOfflineSettings
        val terms = fromHtmlCompat(resources.getString(R.string.bonus_offline_terms_of_use, settings.agreementURL))
        // fromHtml returns a Spanned, which cannot be changed; the SpannableString copy lets
        // removeUnderlines remove and set spans.
        val spannaleTerms = SpannableString(terms)
        removeUnderlines(spannaleTerms)

        requireView().findViewById<TextView>(ru.pelraro.mailapp.R.id.terms_of_use_text).text = spannaleTerms
        // A movement method is what lets the TextView pass touches on to the link spans.
        requireView().findViewById<TextView>(ru.pelraro.mailapp.R.id.terms_of_use_text).movementMethod = DisableBrowserMovementMethod.getInstance()
    }

    @Suppress("DEPRECATION")
    private fun fromHtmlCompat(html: String): Spanned {
        // FROM_HTML_MODE_LEGACY matches the older single-argument parsing, so the terms come out
        // the same on every API level.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }

    interface BonusWelcomeClickListener {
        fun onSeeDiscountsClicked()

    }

    companion object {
        /**
         * Static entry point for the button's listener, routing the click to the private handler.
         */
        @JvmStatic fun onWelcomeClick(f: BonusWelcomeFragment, v: View) = f.handleSeeDiscounts()
    }
}
