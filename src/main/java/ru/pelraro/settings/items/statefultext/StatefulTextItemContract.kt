package ru.pelraro.settings.items.statefultext

/** A settings text item that shows an on/off state and opens its screen on a click. */
interface StatefulTextItemContract {

    interface View {
        fun setState(isEnabled: Boolean)
    }

    interface Presenter {
        fun onClick()
    }
}
