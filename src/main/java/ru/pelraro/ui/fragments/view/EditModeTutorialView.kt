package ru.pelraro.ui.fragments.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial

/**
 * The edit mode hint over the mail list: the first letter's avatar drawn as the check box it turns
 * into (at the avatar's place in the list). A tap on it is the primary action, a tap elsewhere
 * the secondary one; with swiping enabled a touch that starts on the avatar counts wherever it
 * ends.
 */
class EditModeTutorialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var handler: EditModeTutorial.TutorialHandler? = null
    private var location: Point? = null
    private var icon: Drawable? = null
    private var radius = 0
    private var swipeEnabled = false
    private var touchStartedOnAvatar = false

    fun setTutorialHandler(handler: EditModeTutorial.TutorialHandler) {
        this.handler = handler
    }

    fun showTutorial(params: AvatarParams, swipeEnabled: Boolean) {
        location = params.location
        radius = params.avatarsSize.getRadius(context)
        icon = params.avatarsSize.getIcon(context)
        this.swipeEnabled = swipeEnabled
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val point = location ?: return
        val icon = icon ?: return
        canvas.save()
        canvas.translate(point.x.toFloat(), point.y.toFloat())
        icon.draw(canvas)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchStartedOnAvatar = isOnAvatar(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                if (isOnAvatar(event.x, event.y) || (swipeEnabled && touchStartedOnAvatar)) {
                    handler?.onPrimaryAction()
                } else {
                    handler?.onSecondaryAction()
                }
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun isOnAvatar(x: Float, y: Float): Boolean {
        val point = location ?: return false
        val dx = x - (point.x + radius)
        val dy = y - (point.y + radius)
        return dx * dx + dy * dy <= radius * radius
    }
}
