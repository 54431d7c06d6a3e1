package ru.pelraro.search.metasearch.ui.search

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.pelraro.search.common.ui.recycler.adapter.BaseListItemUi
import ru.pelraro.search.metasearch.data.model.RichData
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * A row of the search list. Each kind has its own view holder, registered by the row's class.
 */
sealed class SearchResultUi : BaseListItemUi {

    /** A query searched before; [isLoading] while it is being deleted. */
    data class History(
        val query: String,
        val type: SearchResult.History.Type,
        val isClickable: Boolean,
        val isLoading: Boolean
    ) : SearchResultUi()

    /** The query completions shown as chips in one row. */
    data class AutoCompleteSuggests(val suggests: List<Data>) : SearchResultUi() {

        data class Data(val suggest: String)
    }

    /** A suggested query, with the typed [query] highlighted in it and an optional quick answer. */
    data class TextSuggest(
        val text: String,
        val query: String,
        val richData: RichData?
    ) : SearchResultUi()

    /** The title above the suggests. */
    object HeaderSuggests : SearchResultUi()

    /** A web search result. [favicon] is the site icon's data, [label] a mark shown before the content. */
    data class SerpSite(
        val url: String,
        val title: String,
        val content: String,
        val label: String?,
        val favicon: String?,
        val imageUrl: String?,
        val isVerified: Boolean
    ) : SearchResultUi()

    /** The tabs of the search kinds. */
    object Verticals : SearchResultUi() {

        enum class VerticalType {
            ALL,
            CONTACTS,
            MAIL,
            CLOUD,
            SITES
        }
    }

    /** The title of a block of results; [type] opens the whole vertical, none when null. */
    data class HeaderResult(
        @StringRes val text: Int,
        val type: Type?
    ) : SearchResultUi() {

        enum class Type {
            CONTACTS,
            MAIL,
            CLOUD,
            SITES
        }
    }

    /** A button under the results. */
    data class SearchButton(val type: Type) : SearchResultUi() {

        enum class Type {
            SHOW_LETTERS,
            SHOW_RESULTS
        }
    }

    /** The notice that neither letters nor contacts were found. */
    object NoLettersAndContacts : SearchResultUi()

    /**
     * A person found by the search. [contact] is the address shown under the name, [contactType]
     * the kind of address a call is placed to.
     */
    data class Contact(
        val id: String?,
        val name: String,
        val email: String,
        val contact: String,
        val contactType: String,
        val imageUrl: String,
        val type: Type,
        val isCallAvailable: Boolean,
        private val highlight: String
    ) : SearchResultUi() {

        /** The part of the name and address that matches the query. */
        fun getHighlight(): String = highlight

        enum class Type {
            CONTACT,
            CONTACT_SUGGEST,
            EMAILS_FROM_SUGGEST,
            RESULT,
            LETTER_FILTER,
            NONE
        }
    }

    /** The query correction. */
    data class Spellchecker(
        val type: SearchResult.Spellchecker.Type,
        val originalQuery: String,
        val correctedQuery: String
    ) : SearchResultUi()

    /** The row shown while the next page loads. */
    object PagingLoading : SearchResultUi()

    /**
     * A file or folder of the cloud. [path] opens it, [cloudPath] is the folder shown under the
     * name; [fileSize] is in bytes and [size] its text from the server.
     */
    data class CloudFile(
        val name: String,
        val path: String?,
        val cloudPath: String,
        val isFolder: Boolean,
        val isDownloaded: Boolean,
        val fileSize: Long,
        val size: String?,
        val updTimestamp: Long?,
        val thumbnailUrl: String?,
        @DrawableRes val imageRes: Int,
        @DrawableRes val placeholder: Int,
        private val highlight: String
    ) : SearchResultUi() {

        /** The part of the name that matches the query. */
        fun getHighlight(): String = highlight
    }

    /** A line between blocks. */
    object Divider : SearchResultUi()

    /** The filters of the mail search. */
    object MailFilters : SearchResultUi() {

        enum class Type {
            ALL,
            TO,
            FROM,
            SUBJECT,
            MORE
        }
    }

    /** A letter found by the search; [mail] is the found letter itself. */
    data class MailLetter(val mail: SearchResult.MailLetter) : SearchResultUi() {

        val id: String
            get() = mail.id

        fun isRead(): Boolean = !mail.isUnread

        fun isFlagged(): Boolean = mail.isFlagged
    }
}
