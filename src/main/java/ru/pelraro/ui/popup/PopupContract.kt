package ru.pelraro.ui.popup

/**
 * What every popup of the main screen and its presenter share: the presenter learns how the popup
 * was cancelled; the view dismisses itself and says whether it shows.
 */
interface PopupContract {

    /**
     * How the user left the popup without choosing a row.
     */
    enum class CancelWay {
        BACK_BUTTON_CLICKED,
        ANCHOR_VIEW_CLICKED,
        FADE_CLICKED,
        ALLOWED_ZONE_CLICKED
    }

    interface Presenter {
        /**
         * isShown: the popup was showing when the state was saved, so it is shown again.
         */
        fun start(isShown: Boolean)

        fun stop()

        fun onCancel(cancelWay: CancelWay)
    }

    interface View {
        fun dismissWithAnimation(animateDismissal: Boolean)

        fun isPopupShowing(): Boolean
    }
}
