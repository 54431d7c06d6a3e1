/*
 * Builds a mail list row in code, according to a Mode, out of the line element views, a selection
 * control, an optional avatar icon and a trailing divider, with padding and a background chosen
 * per mode. Every child goes through the overridden addView overloads, whose registerChild call
 * stores views with the avatar-icon or checkbox id in fields and hands all others to the base
 * class. measureLines and layoutLines walk viewLines in order: every line is measured, but only
 * visible lines are placed.
 */
package ru.pelraro.ui.fragments.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.my.mail.R
import ru.pelraro.ui.fragments.view.AbstractMailsItemView.ViewLine

/**
 * The view has no (Context, AttributeSet) constructor, so it can only be created in code with a
 * Mode and its lines.
 */
@SuppressLint("ViewConstructor")
class CustomMailsItemView(
    context: Context,
    private val mode: Mode,
    private var viewLines: List<ViewLine>,
) : AbstractMailsItemView(context) {

    /**
     * SIMPLE and SNIPPET get a CheckBox and no avatar icon, while AVATAR gets a small avatar image
     * plus the icon and SNIPPET_WITH_AVATAR gets a large avatar image plus the icon; both snippet
     * modes use zero top padding.
     */
    enum class Mode {
        SIMPLE,
        SNIPPET,
        AVATAR,
        SNIPPET_WITH_AVATAR
    }
    /**
     * Assigned by registerChild when addSelectionControl adds its view; every Mode branch there
     * creates a view with the checkbox id, so it is set before init ends.
     */
    private lateinit var checkView: View
    /**
     * Declared above the init block, so this null initializer runs before addAvatarView assigns
     * the field; if it were moved below init, the initializer would reset it to null afterwards.
     */
    private var avatarView: View? = null

    /**
     * Child order follows these calls: element views first, then the selection control, the avatar
     * icon, and the divider last.
     */
    init {
        addLineViews()
        addSelectionControl()
        addAvatarView()
        applyPadding()
        applyBackground()
        addDivider()
        // Makes this group's drawable state, and so its selectable background, include its
        // children's states.
        setAddStatesFromChildren(true)
    }

    override fun getCheckView(): View = checkView
    override fun getAvatarView(): View? = avatarView
    /**
     * Returns line views, not their element views, filtered by visibility at call time.
     */
    override fun getVisibleViews(): List<View> = viewLines.map { it.lineView }.filter { it.isVisible }

    /**
     * Stacks visible lines from the given top, with the value each layoutViewLine call returns
     * becoming the top of the next visible line; hidden lines take no space, and with none visible
     * the input top is returned unchanged.
     */
    override fun layoutLines(parentLeft: Int, top: Int): Int {
        var result = top
        viewLines.forEach { viewLine ->
            if (viewLine.lineView.isVisible) {
                result = layoutViewLine(parentLeft, result, viewLine)
            }
        }
        return result
    }

    /**
     * Unlike layoutLines, this measures hidden lines too.
     */
    override fun measureLines(parentWidth: Int) {
        viewLines.forEach { viewLine ->
            measureViewLine(parentWidth, viewLine)
        }
    }

    private fun applyBackground() {
        setBackgroundResource(R.drawable.selectable_item_bg_border)
    }

    private fun applyPadding() {
        val resources = context.resources
        val start: Int
        val top: Int
        val end: Int
        val bottom: Int
        // The when covers every Mode, so each of the four padding values is assigned exactly once
        // before setPadding.
        when (mode) {
            Mode.SIMPLE -> {
                start = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                top = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_top)
                end = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                bottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
            Mode.SNIPPET -> {
                start = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                // Snippet modes have no top padding.
                top = 0
                end = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                bottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
            Mode.AVATAR -> {
                start = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                top = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_top)
                end = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end_avatars)
                bottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom_avatars)
            }
            Mode.SNIPPET_WITH_AVATAR -> {
                start = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start_snippet_and_avatars)
                top = 0
                end = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                bottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
        }
        setPadding(start, top, end, bottom)
    }

    /**
     * Only the two avatar modes get an icon, using the same margin dimens as the avatar image that
     * addSelectionControl creates for that mode.
     */
    private fun addAvatarView() {
        val resources = context.resources
        val view = when (mode) {
            Mode.AVATAR -> {
                val topMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_top)
                val endMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_end)
                createAvatarIcon(topMargin, endMargin)
            }
            Mode.SNIPPET_WITH_AVATAR -> {
                val topMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_top)
                val endMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_end)
                createAvatarIcon(topMargin, endMargin)
            }
            Mode.SNIPPET,
            Mode.SIMPLE -> null
        }
        // In SIMPLE and SNIPPET nothing is added, so avatarView stays null and getAvatarView
        // returns null.
        view ?: return
        addView(view)
    }

    /**
     * A full-width strip whose height comes from a dimen; its id is not one registerChild keeps,
     * so it goes to super.registerChild.
     */
    private fun addDivider() {
        val height = context.resources.getDimensionPixelSize(R.dimen.divider_primary)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val divider = View(context).apply {
            id = R.id.divider
            this.layoutParams = layoutParams
            setBackgroundColor(ContextCompat.getColor(context, R.color.divider_primary))
        }
        addView(divider)
    }

    /**
     * Each element of each line becomes a direct child of this group, in line order, before any
     * control is added.
     */
    private fun addLineViews() {
        viewLines.forEach { viewLine ->
            viewLine.elements.forEach { viewTypeModel ->
                val view = viewTypeModel.view
                addView(view)
            }
        }
    }

    /**
     * The avatar_icon id makes registerChild store this view as avatarView; it has only top and
     * end margins.
     */
    private fun createAvatarIcon(topMargin: Int, endMargin: Int): ImageView {
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, topMargin, endMargin, 0)
        }

        return ImageView(context).apply {
            id = R.id.avatar_icon
            this.layoutParams = layoutParams
            adjustViewBounds = true
        }
    }

    /**
     * A square view whose side length is the type's size dimen, built for the avatar modes; it
     * starts checked, with the type's checked drawable and a placeholder image.
     */
    private fun createAvatarImage(type: AvatarType, topMargin: Int, endMargin: Int): View {
        val resources = context.resources
        val dimension = resources.getDimensionPixelSize(type.sizeRes)
        val checkedDrawable = ContextCompat.getDrawable(
            context,
            type.checkedDrawableRes
        )
        val layoutParams = ViewGroup.MarginLayoutParams(dimension, dimension).apply {
            setMargins(0, topMargin, endMargin, 0)
        }

        val stroke = resources.getDimensionPixelSize(R.dimen.bubble_ava_border_thickness)
        return HighlightedRoundedImageView(context).also {
            // Sharing the checkbox id with createCheckBox makes registerChild store this view as
            // checkView.
            it.id = com.vk.qr.R.id.checkbox
            it.layoutParams = layoutParams
            it.adjustViewBounds = true
            it.isChecked = true
            it.scaleType = ImageView.ScaleType.MATRIX
            it.setBorderThickness(stroke)
            it.setImageSize(dimension)
            it.setCheckedDrawable(checkedDrawable)
            it.setImageResource(R.drawable.avatar_placeholder)
        }
    }

    private fun createCheckBox(topMargin: Int, endMargin: Int): View {
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, topMargin, endMargin, 0)
        }

        return CheckBox(context).apply {
            id = com.vk.qr.R.id.checkbox
            this.layoutParams = layoutParams
            // A non-focusable CheckBox stays out of focus traversal.
            isFocusable = false
        }
    }

    /**
     * The returned view is never null, because every Mode yields a control, so checkView is always
     * assigned.
     */
    private fun addSelectionControl() {
        val resources = context.resources
        val view =
            when (mode) {
                Mode.SIMPLE -> {
                    val topMargin = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_top)
                    val endMargin = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_end)
                    createCheckBox(topMargin, endMargin)
                }
                Mode.SNIPPET -> {
                    val topMargin = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_top)
                    val endMargin = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_end)
                    createCheckBox(topMargin, endMargin)
                }
                Mode.AVATAR -> {
                    val topMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_top)
                    val endMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_end)
                    createAvatarImage(AvatarType.SMALL, topMargin, endMargin)
                }
                Mode.SNIPPET_WITH_AVATAR -> {
                    val topMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_top)
                    val endMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_end)
                    createAvatarImage(AvatarType.LARGE, topMargin, endMargin)
                }
            }
        addView(view)
    }

    /**
     * Both overloads register the child before attaching it, so the fields are set by the time the
     * child is part of the group.
     */
    override fun addView(child: View) {
        registerChild(child)
        super.addView(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        registerChild(child)
        super.addView(child, params)
    }

    /**
     * Only these two ids are kept here; if a second child with the same id is added, it replaces
     * the earlier reference.
     */
    override fun registerChild(child: View) {
        when (child.id) {
            R.id.avatar_icon -> avatarView = child
            com.vk.qr.R.id.checkbox -> checkView = child
            else -> super.registerChild(child)
        }
    }

    /**
     * SMALL is used for AVATAR and LARGE for SNIPPET_WITH_AVATAR.
     */
    private enum class AvatarType(@DimenRes val sizeRes: Int, @DrawableRes val checkedDrawableRes: Int) {
        SMALL(R.dimen.mail_list_avatar_small, R.drawable.avatar_checkbox_transition_small),
        LARGE(R.dimen.mail_list_avatar_large, R.drawable.avatar_checkbox_transition_large),
    }
}
