/*
 * Declares the contract for translating a mail letter. A caller attaches it to an access invoker
 * and a coroutine scope, loads a message by id, chooses languages, requests translations and
 * clears them. It observes outcomes through a flow of view states and a separate boolean error
 * flow.
 */
package ru.pelraro.ui.fragments.mailbox.translate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel

interface TranslateLetterInteractor {

    /**
     * Snapshot emitted by viewState. translatedHtml and lastTranslatedLanguages stay null unless
     * given, and isShowTranslatedText defaults to true.
     */
    data class TranslateViewState(
        val fromLang: TranslateSectionViewModel.LanguageData,
        val toLang: TranslateSectionViewModel.LanguageData,
        val isVisible: Boolean,
        val isShowTranslatedText: Boolean = true,
        val translatedHtml: String? = null,
        val lastTranslatedLanguages: Pair<TranslateSectionViewModel.LanguageData, TranslateSectionViewModel.LanguageData>? = null,
        val isInProgress: Boolean
    )

    fun attach(accessor: InteractorAccessInvoker, scope: CoroutineScope)

    fun selectLanguages(
        languageData: TranslateSectionViewModel.LanguageData,
        destination: TranslateSectionViewModel.TranslateLanguageDestination
    )

    fun isTranslationAllowed(): Boolean
    fun setTranslateUiVisible(isTranslateUiVisible: Boolean)

    fun translateText(textToTranslate: String)

    val error: Flow<Boolean>
    val viewState: Flow<TranslateViewState>
    /**
     * Non-null here, unlike the nullable pair of the same name in TranslateViewState.
     */
    val lastTranslatedLanguages: Pair<TranslateSectionViewModel.LanguageData, TranslateSectionViewModel.LanguageData>

    fun loadMessage(messageId: String)
    fun clearTranslation()

    fun getAccount(): String
}
