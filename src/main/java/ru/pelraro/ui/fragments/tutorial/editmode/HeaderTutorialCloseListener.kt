package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.MotionEvent
import android.view.View
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter

/**
 * The close button of the tutorial header drawn above the mail list: a tap hides the edit mode
 * tutorial and counts as the user closing it (the close is tracked). Without a tutorial view the
 * tap does nothing.
 */
class HeaderTutorialCloseListener(
    context: Context,
    private val tutorialView: MailsTutorialPresenter.View?
) : TouchListenerOnNonFocusableView(context) {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val tapped = super.onTouch(v, event)
        if (tapped && event.actionMasked == MotionEvent.ACTION_UP) {
            tutorialView?.hideEditModeTutorial(true)
        }
        return tapped
    }
}
