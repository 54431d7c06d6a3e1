package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.MotionEvent
import android.view.View

import com.my.mail.R

import kotlin.math.pow

import ru.pelraro.ui.fragments.tutorial.AvatarParams

/**
 * The radius is passed in separately from the avatar params and sets the hit circle around the
 * avatar's top-left location.
 */
class AvatarEditModeTutorialListener(context: Context, private val tutorialHandler: EditModeTutorial.TutorialHandler, private val params: AvatarParams, private val radius: Double) : TouchListenerOnNonFocusableView(context) {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Our own decision applies only to the up that the base listener reports as a tap;
        // otherwise its result passes through (the close view's down stays with its click).
        val handled = super.onTouch(v, event)
        if (handled && event.actionMasked == MotionEvent.ACTION_UP) {
            var consumed = false
            // Touches on the close view are left for its own click listener, so no tutorial action
            // fires and the event is not consumed.
            if (v.id != R.id.tutorial_close) {
                if (isTouchInsideAvatar(event, params, radius)) {
                    tutorialHandler.onPrimaryAction()
                } else {
                    tutorialHandler.onSecondaryAction()
                    consumed = true
                }
            }
            return consumed
        }
        return handled && v.id != R.id.tutorial_close
    }

    // Checks whether the touch falls into the circle inscribed in the avatar bounds
    private fun isTouchInsideAvatar(event: MotionEvent, params: AvatarParams, radius: Double): Boolean {
        // The circle centre is location plus radius on both axes; a null location counts as
        // outside.
        return params.location?.let { location ->
            return (event.x - location.x - radius).pow(2.0) + (event.y - location.y - radius).pow(2.0) < radius.pow(2.0)
        } ?: false
    }
}
