/*
 * A ConstraintLayout button that holds an icon, a text label and a progress wheel, and shows one
 * of four arrangements chosen by two flags: loading and image-only. The flag setters store a value
 * only when it changes and then call updateState. updateState starts from a copy of the current
 * constraints with start and end cleared on all three children, reconnects them for the chosen
 * case, and sets visibility and clickability. When the text is shown or loading with an icon, the
 * horizontal chain comes from updateContentLayout, which follows the icon gravity. setText and
 * setIcon change content only and leave constraints alone.
 */
package com.vk.auth.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.pnikosis.materialishprogress.ProgressWheel
import com.vk.auth.common.R
import com.vk.auth.utils.AuthUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.util.Screen
import com.vk.superapp.utils.styledSak

class VkExternalServiceLoginButton @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx.styledSak(), attrs, defStyleAttr) {

    companion object {
        /**
         * Inner spacing applied equally to all four sides in init.
         */
        private val PADDING = AuthUtils.dp(8f)
    }

    enum class VkIconGravity {
        START, CENTER
    }

    private val iconView: ImageView
    private val textView: TextView
    private val progressWheel: ProgressWheel
    /**
     * Together with isLoading, this selects one of the four branches in updateState.
     */
    private var isOnlyImage: Boolean = false
    private var isLoading = false
    /**
     * Read only by updateContentLayout, so it affects the text-and-icon layouts but not the
     * image-only ones.
     */
    private var gravity = VkIconGravity.START

    /**
     * Reports the label's current color list, including all its states.
     */
    val textColor: ColorStateList
        get() = textView.textColors

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.vk_external_service_login_layout, this, true)
        iconView = view.findViewById(R.id.external_service_login_icon)
        textView = view.findViewById(R.id.external_service_login_text)
        progressWheel = view.findViewById(R.id.external_service_login_progress)
        PADDING.also { setPadding(it, it, it, it) }
        setBackgroundResource(R.drawable.vk_bg_external_service)
        // Both flags already default to false, so these two calls return early without doing
        // anything, and the explicit updateState below is what applies the first layout.
        setOnlyImage(false)
        setLoading(false)
        updateState()
    }

    /**
     * Copies the live constraints so vertical constraints and other attributes stay in place, then
     * removes only horizontal start and end links. Callers then add their own horizontal links and
     * apply the set.
     */
    private fun createConstraintSet(): ConstraintSet {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.clearSides(view = iconView)
        constraintSet.clearSides(view = textView)
        constraintSet.clearSides(view = progressWheel)
        return constraintSet
    }

    private fun ConstraintSet.clearSides(view: View) {
        clear(view.id, ConstraintSet.START)
        clear(view.id, ConstraintSet.END)
    }

    /**
     * START pins the icon to the parent start and forms a packed chain of text and wheel beginning
     * at the parent start. CENTER links the icon to the text with an 8dp gap, so icon, text and
     * wheel form one packed chain between the parent edges.
     */
    private fun updateContentLayout() {
        val constraintSet = createConstraintSet()
        if (gravity == VkIconGravity.START) {
            constraintSet.connect(textView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.setHorizontalChainStyle(textView.id, ConstraintSet.CHAIN_PACKED)
        } else {
            constraintSet.connect(iconView.id, ConstraintSet.END, textView.id, ConstraintSet.START, Screen.dp(8))
            constraintSet.connect(textView.id, ConstraintSet.START, iconView.id, ConstraintSet.END)
            constraintSet.setHorizontalChainStyle(iconView.id, ConstraintSet.CHAIN_PACKED)
        }
        // Applies to both gravities. For CENTER it anchors the head of the icon, text and wheel
        // chain to the parent.
        constraintSet.connect(iconView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(textView.id, ConstraintSet.END, progressWheel.id, ConstraintSet.START)
        constraintSet.connect(progressWheel.id, ConstraintSet.START, textView.id, ConstraintSet.END)
        constraintSet.connect(progressWheel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.applyTo(this)
    }

    private fun updateState() {
        when {
            isLoading -> {
                when {
                    isOnlyImage -> {
                        // Only the wheel is linked to both parent edges, which centres it
                        // horizontally. Icon and text are gone.
                        createConstraintSet()
                            .apply {
                                connect(progressWheel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                connect(progressWheel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                            }
                            .applyTo(this)
                        iconView.setGone()
                        textView.setGone()
                        progressWheel.setVisible()
                        // The button ignores clicks while loading.
                        isClickable = false
                    }
                    else -> {
                        // The wheel takes the text's place beside the icon while the text is gone.
                        updateContentLayout()
                        iconView.setVisible()
                        textView.setGone()
                        progressWheel.setVisible()
                        isClickable = false
                    }
                }
            }
            else -> {
                when {
                    isOnlyImage -> {
                        // This is the mirror of the loading image-only case: the icon is centred
                        // between the parent edges and is the only visible child.
                        createConstraintSet()
                            .apply {
                                connect(iconView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                connect(iconView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                            }.applyTo(this)
                        iconView.setVisible()
                        textView.setGone()
                        progressWheel.setGone()
                        isClickable = true
                    }
                    else -> {
                        updateContentLayout()
                        iconView.setVisible()
                        textView.setVisible()
                        progressWheel.setGone()
                        isClickable = true
                    }
                }
            }
        }
    }

    fun setOnlyImage(isOnlyImage: Boolean) {
        if (this.isOnlyImage == isOnlyImage) return
        this.isOnlyImage = isOnlyImage
        updateState()
    }

    fun setLoading(isLoading: Boolean) {
        if (this.isLoading == isLoading) return
        this.isLoading = isLoading
        updateState()
    }

    fun setText(text: String?) {
        textView.text = text
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setIconGravity(iconGravity: VkIconGravity) {
        gravity = iconGravity
        // Unlike the flag setters, this rebuilds the layout on every call, even when the gravity
        // has not changed.
        updateState()
    }
}
