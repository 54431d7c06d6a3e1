/*
 * Sets the search icon's accessibility description so it announces hiding advanced search while
 * shown and opening it otherwise.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import com.my.mail.R

class SearchAccessibilityDelegate {
    fun setSearchIconDescription(searchIcon: View, showed: Boolean) {
        val description =
            if (showed) R.string.acs_hide_advanced_search
            else R.string.acs_open_advanced_search

        searchIcon.contentDescription = searchIcon.context.getString(description)
    }
}
