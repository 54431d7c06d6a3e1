/*
 * Defines the contract between the category picker's presenter, its view and a change listener.
 * The view forwards user events to the presenter, and the presenter pushes category lists grouped
 * by Type and the final result back to the view. It reports changes or removal through
 * CategoryChangedListener.
 */
package ru.pelraro.ui.fragments.mailbox.category

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory

interface SelectCategoryPresenter {

    fun onCategorySelected(cat: SelectCategoryPresenter.View.ViewModel)
    fun onDismissed()
    fun setCurrentCategory(currentCategory: SelectCategoryPresenter.View.ViewModel)
    fun onCancelled()

    interface View {
        fun showConfirmation(toConfirm: MailItemTransactionCategory?)
        fun showCategories(categories: Map<SelectCategoryPresenter.View.ViewModel.Type, List<ViewModel>>)
        fun returnSelectedCategory(selectedCategory: MetaThreadCategory?)

        // Serializable so a view model can travel in fragment arguments, as SelectCategoryDialog
        // does with the current category.
        interface ViewModel : Serializable {
            enum class Type {
                METATHREAD, TRANSACTION, NO_CATEGORY
            }

            val type: SelectCategoryPresenter.View.ViewModel.Type
            @get:DrawableRes
            val icon: Int
            @get:ColorInt
            val iconTintColor: Int
            val isHighlighted: Boolean
            // Holds a string resource id, not the text itself.
            @get:StringRes
            val name: Int
        }
    }

    interface CategoryChangedListener {
        fun onTransactionCategoryChanged(category: MailItemTransactionCategory)
        fun onMetaThreadCategoryChanged(category: MetaThreadCategory)
        fun onCategoryRemoved()
    }
}
