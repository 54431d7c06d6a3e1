package ru.pelraro.settings.items.checkbox

/** A settings checkbox bound to a boolean preference. */
interface CheckboxContract {

    interface View {
        fun setChecked(checked: Boolean)

        fun showMessage(msg: Int)
    }

    interface Presenter {
        fun onClick()
    }
}
