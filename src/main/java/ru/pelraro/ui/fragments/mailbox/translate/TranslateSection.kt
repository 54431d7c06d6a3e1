/*
 * Shows a translation bar for one mail message: language buttons, a translate/original switcher, a
 * progress bar and a close menu, all driven by a TranslateSectionViewModel obtained at
 * construction. User actions go to the view model, which answers through renderState and
 * showError, and this class passes translated HTML or resets on to OnTranslateListener. bindViews
 * must run before anything visual works, because it finds the views, picks long or short language
 * labels and fills langData. The only shared state besides the views is popupWindow, which allows
 * one language popup at a time, and a SharedPreferences flag for whether the bar is shown for
 * mail.
 */
package ru.pelraro.ui.fragments.mailbox.translate

import android.content.Context
import android.content.SharedPreferences
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.my.mail.R
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.LanguageData
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.TranslateLanguageDestination
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.TranslateLanguageDestination.FROM
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.TranslateLanguageDestination.TO
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.TranslateViewState
import ru.pelraro.utils.SystemUtils

class TranslateSection(
    private val snackBarHost: SnackbarHost,
    private val onTranslateListener: OnTranslateListener,
    private val viewModelObtainer: ViewModelObtainer,
    messageId: String,
    accessor: InteractorAccessInvoker,
    private val prefs: SharedPreferences
) : TranslateSectionViewModel.View {

    /**
     * Created in init with this object as its View, so the view model can call renderState before
     * bindViews; every view update then does nothing, since the view fields are still null.
     */
    private val viewModel: TranslateSectionViewModel
    /**
     * Maps a popup row's view id to its language; filled by initLanguages during bindViews and
     * read by onLanguageSelected.
     */
    private lateinit var langData: Map<Int, LanguageData>
    private var translateLayout: ViewGroup? = null
    private var fromLanguageButton: Button? = null
    private var toLanguageButton: Button? = null
    private var translationSwitcher: TextView? = null
    private var progressBar: ContentLoadingProgressBar? = null
    /**
     * Non-null while a language popup is open; cleared by the popup's dismiss listener, and
     * showLanguagePopup refuses to open a second one until then.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * When true the buttons show LanguageData.shortText instead of text; set once in bindViews.
     */
    private var useShortText = false

    init {
        viewModel = viewModelObtainer.obtainViewModelWithData(
            TranslateSectionViewModel::class.java, this,
            TranslateSectionViewModel.Params(accessor, messageId)
        )
    }

    private fun selectLanguage(languageData: LanguageData, languageDestination: TranslateLanguageDestination) {
        viewModel.selectLanguage(languageData, languageDestination)
    }

    /**
     * Replaces the current pair only if either side still equals the interactor's default
     * language, so a pair the user already chose is kept. For example, with the pair (default, X)
     * both sides are set to the given English and Russian data.
     */
    private fun applyDefaultLanguages(lngFrom: LanguageData, lngTo: LanguageData) {
        val (lngFromValue, lngToValue) = viewModel.languagePair
        val default = TranslateLetterInteractorImpl.defaultLanguage

        if (lngFromValue == default || lngToValue == default) {
            viewModel.selectLanguage(lngFrom, FROM)
            viewModel.selectLanguage(lngTo, TO)
        }
    }

    private fun saveShowSection(value: Boolean) {
        // Same key and default (true) as isTranslateSectionEnabled reads; apply() writes
        // asynchronously.
        prefs.edit().putBoolean("show_translate_section_in_mail", value).apply()
    }

    private fun requestShowSection(isClickFromOptionMenu: Boolean) {
        viewModel.showSection(isClickFromOptionMenu)
    }

    fun isTranslateSectionEnabled(): Boolean {
        return prefs.getBoolean("show_translate_section_in_mail", true)
    }

    /**
     * Close icon's click listener, opens the options menu
     */
    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showOptionsMenu()
    }

    private fun showMenu(view: ViewGroup) {
        // The menu is anchored to the whole translate layout and aligned to its end edge; showing
        // it is reported to the view model for tracking.
        val menu = PopupMenu(view.context, view)
        menu.inflate(R.menu.translate_section_menu)
        menu.setOnMenuItemClickListener { item -> onMenuItemSelected(item) }

        menu.gravity = Gravity.END
        menu.show()
        viewModel.trackCloseDialogShown()
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        // Close hides the bar only for now; "never translate" first stores false under the show
        // flag, so isTranslateSectionEnabled returns false afterwards. Any other id returns false,
        // leaving the item unhandled.
        when (item.itemId) {
            R.id.toolbar_action_close -> {
                closeSection(false)
            }
            R.id.toolbar_action_never_translate -> {
                saveShowSection(false)
                closeSection(true)
            }
            else -> {
                return false
            }
        }
        return true
    }

    private fun closeSection(isClickNeverTranslate: Boolean) {
        // The listener is told translation has started before the view model closes the section.
        onTranslateListener.onTranslationStarted()
        viewModel.closeSection(isClickNeverTranslate)
    }

    /**
     * Swap icon's click listener
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onSwapClick(view: View) {
        viewModel.clearTranslation()
    }

    /**
     * From language button click
     */
    private fun onFromLanguageClick(view: View) {
        showLanguagePopup(TranslateLanguageDestination.FROM, view)
    }

    /**
     * To language button click
     */
    private fun onToLanguageClick(view: View) {
        showLanguagePopup(TranslateLanguageDestination.TO, view)
    }

    /**
     * Translation switcher (it's also translator button) click
     */
    private fun onTranslationSwitcherClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.translateLetter()
    }

    fun showOptionsMenu() {
        // Any open language popup is dismissed first, so the menu never opens on top of it;
        // translateLayout must already be set by bindViews for the cast to succeed.
        popupWindow?.dismiss()
        val viewGroup = translateLayout as ViewGroup
        showMenu(viewGroup)
    }

    private fun updateLanguageButtons(fromLang: LanguageData, toLang: LanguageData, isInProgress: Boolean) {
        // While a request is in progress both buttons are disabled, so the pair cannot change
        // mid-request.
        fromLanguageButton?.run {
            text = if (useShortText) fromLang.shortText else fromLang.text
            isEnabled = !isInProgress
        }
        toLanguageButton?.run {
            text = if (useShortText) toLang.shortText else toLang.text
            isEnabled = !isInProgress
        }
    }

    private fun setSectionVisible(isVisible: Boolean) {
        val visibility = if (isVisible) VISIBLE else GONE
        translateLayout?.visibility = visibility
    }

    private fun updateTranslateButton(viewState: TranslateViewState, isInProgress: Boolean) {
        val fromLang = viewState.fromLang
        val toLang = viewState.toLang
        val isTranslatedTextShown = viewState.isShowTranslatedText
        val translatedText = viewState.translatedHtml
        // The pair the last translation was made with, compared below against the currently
        // selected pair.
        val languagePair = viewState.lastTranslatedLanguages

        // With no translated HTML there is nothing to switch between, so the switcher only offers
        // to translate and is disabled while a request is in progress.
        if (translatedText.isNullOrEmpty()) {
            translationSwitcher?.isEnabled = !isInProgress
            translationSwitcher?.setText(R.string.translate)
            return
        }

        translationSwitcher?.let { translateBtn ->
            translateBtn.isEnabled = !isInProgress
            // Three outcomes when translated HTML exists: shown and pair unchanged gives
            // "original" and hands the HTML to the listener; shown but pair changed since, e.g.
            // last (eng, rus) now (eng, ger), offers translate again without handing anything on;
            // not shown offers translate and tells the listener.
            if (isTranslatedTextShown) {
                // if languages in switchers was changed after translate, change text to translate
                if (languagePair != null && (languagePair.first != fromLang || languagePair.second != toLang)) {
                    translateBtn.setText(R.string.translate)

                } else {
                    translateBtn.setText(R.string.translate_original)
                    onTranslateListener.onTranslated(translatedText)
                }

            } else {
                translateBtn.setText(R.string.translate)

                onTranslateListener.onTranslationStarted()
            }

        }
    }

    override fun renderState(viewState: TranslateViewState) {
        val fromLang = viewState.fromLang
        val toLang = viewState.toLang
        val isUiVisible = viewState.isVisible
        val isInProgress = viewState.isInProgress

        // Visibility is applied first; when the state is hidden, buttons and progress are left as
        // they were.
        setSectionVisible(isUiVisible)

        if (isUiVisible) {
            updateLanguageButtons(fromLang, toLang, isInProgress)
            updateTranslateButton(viewState, isInProgress)

            // Without a bound progress bar the rest is skipped; buttons are already updated.
            progressBar ?: return

            if (isInProgress) {
                progressBar?.show()
            } else {
                progressBar?.hide()
            }
        }
    }

    fun bindViews(parentView: View) {
        translateLayout = parentView.findViewById(R.id.translate_layout)
        translateLayout?.context?.apply {
            // On a tablet short labels are used only in portrait; on any other device they are
            // always used.
            useShortText = if (SystemUtils.isTablet(this)) {
                SystemUtils.isPortrait(this)

            } else {
                true
            }

            // Languages are built from this layout's context before the buttons are found, and the
            // whole binding stops here if the layout is missing.
            initLanguages(this@TranslateSection.translateLayout ?: return)
            fromLanguageButton = translateLayout?.findViewById(R.id.from_language_button)
            fromLanguageButton?.setOnClickListener { onFromLanguageClick(it) }

            toLanguageButton = translateLayout?.findViewById(R.id.to_language_button)
            toLanguageButton?.setOnClickListener { onToLanguageClick(it) }

            translateLayout?.findViewById<ImageView?>(R.id.close_translate_chooser)
                ?.setOnClickListener { onCloseClick(it) }

            translateLayout?.findViewById<ImageView?>(R.id.swap_translate_languages)
                ?.setOnClickListener { onSwapClick(it) }

            translationSwitcher = translateLayout?.findViewById(R.id.translation_switcher)
            translationSwitcher?.setOnClickListener { onTranslationSwitcherClick(it) }

            progressBar = translateLayout?.findViewById(R.id.translate_progressbar)
        }
    }

    override fun showError() {
        translateLayout?.context?.apply {
            // The message comes from the bound layout's context, so before bindViews no snackbar
            // is shown.
            getString(R.string.translation_error)?.let {
                snackBarHost.showSnackbar(it)
            }
        }
    }

    /**
     * Returns true only when a request was passed to the view model; null or empty text always
     * returns false. The flag is saved as true only for an option-menu click with a bound layout,
     * so it undoes an earlier "never translate".
     */
    fun translate(textForTranslate: String?, isClickFromOptionMenu: Boolean): Boolean {
        if (!textForTranslate.isNullOrEmpty() && !viewModel.isTranslatable) {
            viewModel.translateText(textForTranslate)
            if (isClickFromOptionMenu && translateLayout?.context != null) {
                saveShowSection(true)
            }

            requestShowSection(isClickFromOptionMenu)
            return true
        }

        return false
    }

    /**
     * Reads three strings from the context and pairs them with the row's view id, which is also
     * the key in langData and the id used for highlighting in showLanguagePopup.
     */
    private fun createLanguageData(
        context: Context, @IdRes lngId: Int, @StringRes queryLanguageStringId: Int,
        @StringRes languageStringId: Int, @StringRes langShortStringId: Int
    ): LanguageData {
        val query = context.getString(queryLanguageStringId)
        val language = context.getString(languageStringId)
        val langShort = context.getString(langShortStringId)
        return LanguageData(lngId, query, language, langShort)
    }

    private fun initLanguages(viewGroup: ViewGroup) {
        viewGroup.context.apply {
            val lngEng = createLanguageData(
                this, R.id.lng_eng, R.string.translate_query_english,
                R.string.language_english, R.string.language_english_short
            )
            val lngRus = createLanguageData(
                this, R.id.lng_rus, R.string.translate_query_russian,
                R.string.language_russian, R.string.language_russian_short
            )
            val lngGer = createLanguageData(
                this, R.id.lng_ger, R.string.translate_query_german,
                R.string.language_german, R.string.language_german_short
            )
            val lngFra = createLanguageData(
                this, R.id.lng_fra, R.string.translate_query_french,
                R.string.language_french, R.string.language_french_short
            )
            val lngSpa = createLanguageData(
                this, R.id.lng_spa, R.string.translate_query_spanish,
                R.string.language_spanish, R.string.language_spanish_short
            )

            // Keys are the same view ids listed in lngIds, so every popup row found by that list
            // resolves to a language.
            langData = hashMapOf(
                R.id.lng_eng to lngEng,
                R.id.lng_rus to lngRus,
                R.id.lng_ger to lngGer,
                R.id.lng_fra to lngFra,
                R.id.lng_spa to lngSpa
            )

            // English and Russian are the fallback pair used when the view model still holds the
            // default language.
            applyDefaultLanguages(lngEng, lngRus)
        }
    }

    @Suppress("SameParameterValue")
    private fun showLanguagePopup(languageDestination: TranslateLanguageDestination, anchorView: View) {
        // Guards against stacking popups from repeated taps; popupWindow is reset in
        // onPopupDismissed.
        if (popupWindow != null) return

        val contentView = View.inflate(anchorView.context, R.layout.translate_dropdown_window, null)
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val popupWidth = LayoutParams.WRAP_CONTENT
        // Height is fixed from the measured content, while width stays WRAP_CONTENT.
        val popupHeight = contentView.measuredHeight
        val languagePopup = PopupWindow(anchorView, popupWidth, popupHeight)

        anchorView.context.apply popupContext@{
            languagePopup.apply {
                setContentView(contentView)
                // Outside touches and focus let a tap outside or back close the popup, which fires
                // the dismiss listener.
                isOutsideTouchable = true
                isFocusable = true
                elevation = resources.getDimension(R.dimen.popup_elevation)
            }

            val (lngFrom, lngTo) = viewModel.languagePair
            // The first id is the language on the side being edited, the second the one on the
            // other side. With the pair (eng, rus) and destination TO, Russian is highlighted,
            // English is disabled, and German, French and Spanish become clickable.
            val firstLanguageId =
                if (languageDestination == FROM) lngFrom.id
                else lngTo.id

            val secondLanguageId =
                if (languageDestination == FROM) lngTo.id
                else lngFrom.id

            for (id in lngIds) {
                contentView.findViewById<TextView?>(id)?.apply {
                    if (id == firstLanguageId) {
                        setTextColor(ContextCompat.getColor(this@popupContext, R.color.contrast_primary))
                    }

                    if (id == secondLanguageId) {
                        isEnabled = false
                    }

                    // Neither the current choice nor the other side's language gets a click
                    // listener, so one pair can never hold the same language twice from this
                    // popup.
                    if (id != secondLanguageId && id != firstLanguageId) {
                        this.setOnClickListener { onLanguageSelected(id, languagePopup, languageDestination) }
                    }
                }
            }

            languagePopup.setOnDismissListener { onPopupDismissed() }

            languagePopup.showAsDropDown(anchorView, 0, 0)
        }
        // Set only after showAsDropDown, so the guard above holds from then until dismissal.
        popupWindow = languagePopup
    }

    /**
     * A language row of the popup, named by its view id, was tapped.
     */
    private fun onLanguageSelected(id: Int, languagePopup: PopupWindow, languageDestination: TranslateLanguageDestination) {
        // An id without an entry changes nothing, but the popup is still dismissed.
        val languageData = langData[id]
        if (languageData != null) {
            selectLanguage(languageData, languageDestination)
        }

        languagePopup.dismiss()
    }

    private fun onPopupDismissed() {
        // Reopens the way for showLanguagePopup; runs for every kind of dismissal.
        popupWindow = null
    }

    companion object {
        /** Entry points of the Java listener classes of the section's views, menu and popup. */
        @JvmStatic
        fun onTranslateClick(section: TranslateSection, view: View) = section.onTranslationSwitcherClick(view)

        @JvmStatic
        fun onShowOriginalClick(section: TranslateSection, view: View) = section.onSwapClick(view)

        @JvmStatic
        fun onSourceLanguageClick(section: TranslateSection, view: View) = section.onFromLanguageClick(view)

        @JvmStatic
        fun onTargetLanguageClick(section: TranslateSection, view: View) = section.onToLanguageClick(view)

        @JvmStatic
        fun onMoreClick(section: TranslateSection, view: View) = section.onCloseClick(view)

        @JvmStatic
        fun onMenuItemSelected(section: TranslateSection, item: MenuItem): Boolean = section.onMenuItemSelected(item)

        @JvmStatic
        fun onPopupDismissed(section: TranslateSection) = section.onPopupDismissed()

        /**
         * The view argument is ignored; only id, popup and destination reach the instance method.
         */
        @JvmStatic
        fun onLanguageSelected(
            section: TranslateSection, id: Int, popup: PopupWindow,
            destination: TranslateLanguageDestination, view: View
        ) = section.onLanguageSelected(id, popup, destination)

        /**
         * Row ids searched in the dropdown layout, in this order; each must also be a key of
         * langData for a tap on its row to change the language.
         */
        private val lngIds = arrayOf(
            R.id.lng_rus,
            R.id.lng_eng,
            R.id.lng_ger,
            R.id.lng_fra,
            R.id.lng_spa
        )
    }
}
