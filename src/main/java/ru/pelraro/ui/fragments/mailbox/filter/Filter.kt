package ru.pelraro.ui.fragments.mailbox.filter

import androidx.annotation.StringRes

/**
 * A filter of the mail list: its kind (the name goes to analytics), the factory of the search
 * that shows a folder's letters through it, and the two lines of its empty state (emptyTextResId
 * the title, value the subtitle, 0 when there is none). The default filter shows the folder as it is.
 */
data class Filter(
    val type: Type,
    val searchFactory: SearchFactory,
    @StringRes val emptyTextResId: Int,
    @StringRes val value: Int
) {

    enum class Type {
        DEFAULT,
        UNREAD,
        WITH_ATTACHMENTS,
        FLAGGED
    }
}
