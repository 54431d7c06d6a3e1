/*
 * View and presenter contract for a list-valued setting row that is edited through a dialog.
 */
package ru.pelraro.settings.items.list

interface ListItemContract {
    interface View {
        fun setDescription(value: String)

    }

    interface Presenter {
        fun onDialogOpened()
        fun select(value: String)
    }
}
