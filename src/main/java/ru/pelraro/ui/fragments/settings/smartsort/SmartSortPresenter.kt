/*
 * The presenter takes per-type toggle changes from the screen, and its View contract receives
 * model lists and error string resources to show.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import androidx.annotation.StringRes

interface SmartSortPresenter {

    fun setEnabled(type: MetaThreadType, isChecked: Boolean)

    fun setShowInFoldersListOnly(type: MetaThreadType, isChecked: Boolean)

    interface View {

        fun showModels(models: List<MetaThreadViewModel>)

        fun showError(@StringRes text: Int)

    }

}
