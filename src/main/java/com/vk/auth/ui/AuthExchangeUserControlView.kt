/*
 * Stacks five children in one FrameLayout: the avatar image, a ring drawn over it at the same
 * square size, a check icon at the bottom end, a notifications counter at the top end and a delete
 * button at the top start. The ring, check icon, counter and delete button start hidden, and each
 * setter switches them between VISIBLE and GONE, so callers turn on only what they need. The
 * ring's colour lives in one GradientDrawable that setBorderSelectionColor recolours in place.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vk.auth.utils.AuthUtils
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.bridges.superappImage

/**
 * A user's round avatar in the exchange-login carousel, with a ring and a check icon when it is
 * selected, a notifications counter and a delete button.
 */
class AuthExchangeUserControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatarController: VKImageController<View> = superappImage.factory.create(context)
    private val avatarParams = VKImageController.ImageParams(isCircular = true)
    private val selectionRing = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        // Stroke colour 0 is fully transparent, so the ring draws nothing until
        // setBorderSelectionColor gives it a colour.
        setStroke(AuthUtils.dp(2f), 0)
    }
    private val selectionView = View(context).apply { background = selectionRing }
    private val notificationsView = TextView(context).apply { gravity = Gravity.CENTER }

    val selectedIcon = ImageView(context)
    val deleteButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
    }

    init {
        val size = AuthUtils.dp(AVATAR_SIZE_DP)
        addView(avatarController.view, LayoutParams(size, size, Gravity.CENTER))
        // Added after the avatar at the same size and centre, so the ring is drawn on top of the
        // picture.
        addView(selectionView, LayoutParams(size, size, Gravity.CENTER))
        addView(selectedIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        addView(notificationsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(deleteButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        setSelectionVisible(false)
        setNotificationsIconVisible(false)
        setDeleteButtonVisible(false)
    }

    fun load(url: String?) = avatarController.load(url, avatarParams)

    fun setNotificationsCount(count: Int) {
        notificationsView.text = count.toString()
    }

    fun setNotificationsIconVisible(visible: Boolean) {
        notificationsView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDeleteButtonVisible(visible: Boolean) {
        deleteButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only the colour is meant to change, but setStroke takes both width and colour, so the 2dp
     * width is repeated here.
     */
    fun setBorderSelectionColor(color: Int) = selectionRing.setStroke(AuthUtils.dp(2f), color)

    /** Shows or hides the ring and the check icon together. */
    fun setSelectionVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        selectionView.visibility = visibility
        selectedIcon.visibility = visibility
    }

    private companion object {
        const val AVATAR_SIZE_DP = 56f
    }
}
