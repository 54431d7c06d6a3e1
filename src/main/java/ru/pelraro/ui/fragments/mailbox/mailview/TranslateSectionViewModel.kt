/*
 * Connects a mail view's translation section to a translation interactor, forwarding user actions
 * and reporting section events to analytics. onDataSet attaches the interactor to the given
 * accessor and this view model's scope. bind then collects the interactor's error and view-state
 * flows and passes them to the View. Methods that read data.messageId rely on params having been
 * set first.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.TranslateViewState
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "TranslateSectionViewModel")
@HiltViewModel
class TranslateSectionViewModel @Inject constructor(
    private val analytics: MailAppAnalytics,
    private val interactor: TranslateLetterInteractor
) : ViewModelWithData<TranslateSectionViewModel.View, TranslateSectionViewModel.Params>() {

    companion object {
        private val log = Log.getLog(TranslateSectionViewModel::class.java)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        // Only a true value triggers showError; false emissions are ignored.
        consumer.collectFlow(interactor.error) { isError ->
            if (isError) {
                showError()
            }
        }
        consumer.collectFlow(interactor.viewState) {
            log.d("Translate State", interactor.viewState.toString())
            renderState(it)
        }
    }

    val languagePair: Pair<LanguageData, LanguageData>
        get() = interactor.lastTranslatedLanguages

    /**
     * Hides the UI before reporting, sending "no_translate" when the never-translate option was
     * clicked and "close" otherwise.
     */
    fun closeSection(isClickNeverTranslate: Boolean) {
        interactor.setTranslateUiVisible(false)
        analytics.onTranslationSectionClose(
            if (isClickNeverTranslate) "no_translate" else "close",
            data.messageId,
            interactor.getAccount()
        )
    }

    val isTranslatable: Boolean
        get() = interactor.isTranslationAllowed()

    /**
     * Hands viewModelScope to the interactor together with the accessor from the params.
     */
    override fun onDataSet(data: Params) {
        interactor.attach(data.accessor, viewModelScope)
    }

    fun trackCloseDialogShown() {
        analytics.onTranslationCloseDialogShown(data.messageId, interactor.getAccount())
    }

    fun translateText(textToTranslate: String) {
        interactor.translateText(textToTranslate)
    }

    /**
     * The analytics flag is inverted: true means the section was opened some way other than from
     * the option menu.
     */
    fun showSection(isClickFromOptionMenu: Boolean) {
        interactor.setTranslateUiVisible(true)
        analytics.onTranslationSectionShown(!isClickFromOptionMenu, data.messageId, interactor.getAccount())
    }

    fun clearTranslation() {
        interactor.clearTranslation()
    }

    fun translateLetter() {
        interactor.loadMessage(data.messageId)
    }

    fun selectLanguage(languageData: LanguageData, destination: TranslateLanguageDestination) {
        interactor.selectLanguages(languageData, destination)
    }

    interface View {
        fun renderState(viewState: TranslateViewState)
        fun showError()
    }

    /**
     * Tells selectLanguages whether the chosen language replaces the source or the target.
     */
    enum class TranslateLanguageDestination {
        FROM, TO
    }

    data class LanguageData(
        val id: Int,
        val queryValue: String,
        val text: String,
        val shortText: String
    )

    /**
     * The same messageId is used both to load the letter and to tag every analytics event sent
     * here.
     */
    data class Params(
        val accessor: InteractorAccessInvoker,
        val messageId: String
    )
}
