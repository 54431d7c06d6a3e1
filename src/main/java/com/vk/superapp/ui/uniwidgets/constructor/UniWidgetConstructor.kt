/*
 * Serves as the base for building a universal widget's views. createView stores the widget in
 * uniWidget and then calls the subclass's buildWidgetView, which uses the helpers here to add the
 * card background, a header row pinned to the top and a footer column pinned to the bottom of a
 * ConstraintLayout. The same helpers fill in texts, pictures, buttons, avatars and badges. Every
 * tap handler built here reports to clickListener with the current uniWidget. A missing picture
 * clears its controller instead of leaving an old image.
 */
package com.vk.superapp.ui.uniwidgets.constructor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.bridges.getSuperappImage
import com.vk.superapp.ui.uniwidgets.UniWidgetKit
import com.vk.superapp.ui.uniwidgets.blocks.AvatarStackBlock
import com.vk.superapp.ui.uniwidgets.blocks.BadgeBlock
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.ButtonBlock
import com.vk.superapp.ui.uniwidgets.blocks.FooterBlock
import com.vk.superapp.ui.uniwidgets.blocks.HeaderBlock
import com.vk.superapp.ui.uniwidgets.blocks.IconBlock
import com.vk.superapp.ui.uniwidgets.blocks.ImageBlock
import com.vk.superapp.ui.uniwidgets.blocks.TextBlock
import com.vk.superapp.ui.uniwidgets.blocks.VerticalAlign
import com.vk.superapp.ui.uniwidgets.blocks.WidgetColor
import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget
import com.vk.superapp.ui.views.SuperAppStackAvatarView
import com.vk.superapp.ui.widgets.holders.SuperAppClickListener

/**
 * Builds the view of one kind of universal widget ([buildWidgetView]) for the widget given to
 * [createView], and gives the kinds the shared parts: the card, the header, the footer and the
 * styles of texts, pictures, buttons, avatars and badges.
 */
abstract class UniWidgetConstructor<T : UniversalWidget> {

    /**
     * Card colour and corner radius that addBackground paints.
     */
    abstract val uiParams: UniversalWidgetFabric.UiParams

    /**
     * Receives every tap handled here, with the widget wrapped in UniWidgetInteractionInfo
     * together with null and -1.
     */
    abstract val clickListener: SuperAppClickListener

    /** The widget being built. */
    lateinit var uniWidget: T
        /**
         * Only createView assigns it; reading it earlier throws, as with any lateinit property.
         */
        private set

    /**
     * Called by createView only after uniWidget is set, so implementations and the helpers they
     * use can read it.
     */
    abstract fun buildWidgetView(context: Context): WidgetView

    /** Builds the view of [widget]. */
    fun createView(context: Context, widget: T): WidgetView {
        // Set first because the click handlers read uniWidget when tapped, so views from an
        // earlier call report whichever widget the latest call stored.
        uniWidget = widget
        return buildWidgetView(context)
    }

    /** The header's views: its row, and its update and extra (share) buttons when there are. */
    class HeaderContainer(val rootView: View, val actionView: View?, val additionalActionView: View?)

    /** Where a badge image is drawn: over a picture [imageViewWidth] px wide with [imageViewCornerRadius] px corners. */
    class ImageBadgeProperties(val imageViewWidth: Int, val imageViewCornerRadius: Float)

    /** The card under the widget. */
    protected fun addBackground(view: View) {
        /**
         * Each call makes a new drawable, so two cards never share one mutable drawable.
         */
        view.background = GradientDrawable().apply {
            setColor(uiParams.backgroundColor)
            cornerRadius = uiParams.cornerRadiusPx
        }
    }

    /** A tap on the widget runs its action. */
    protected fun addClickHandle(view: View) {
        view.setOnClickListener {
            // Sends the widget's own action; the header icon, footer button and block buttons send
            // their blocks' actions instead.
            clickListener.onUniWidgetClick(it.context, SuperAppClickListener.UniWidgetInteractionInfo(uniWidget, null, -1), uniWidget.action)
        }
    }

    /** The header row (title and extra icon) at the top of [layout]; an empty header takes no height. */
    protected fun inflateHeaderView(
        header: BaseBlock,
        additionalHeader: ImageBlock,
        context: Context,
        layout: ConstraintLayout
    ): HeaderContainer {
        val row = LinearLayout(context).apply {
            // ConstraintSet connects views by id, so the row needs a real one before the
            // constraints below.
            id = View.generateViewId()
            gravity = Gravity.CENTER_VERTICAL
            // Top padding only for a real header: with an empty header the row has no children and
            // no vertical padding, so its wrap-content height is 0.
            setPadding(SIDE_PADDING, if (header is HeaderBlock) SIDE_PADDING else 0, SIDE_PADDING, 0)
        }
        (header as? HeaderBlock)?.textBlock?.let { title ->
            row.addView(TextView(context).also { applyTextStyle(it, title, UniWidgetKit.superappWidgetStyles.textMedium) },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        var additionalView: View? = null
        // The extra icon's image picked for ICON_SIZE px; null when the block has no image.
        val additionalUrl = additionalHeader.image?.getImageByWidthAtLeast(ICON_SIZE)?.url
        // The extra icon shows only beside a real header; with an empty header it is dropped even
        // when it has an image.
        if (header is HeaderBlock && additionalUrl != null) {
            val controller = getSuperappImage().factory.create(context)
            controller.load(additionalUrl)
            controller.view.setOnClickListener {
                // A tap on the icon sends the extra header block's action, not the widget's.
                clickListener.onUniWidgetClick(it.context, SuperAppClickListener.UniWidgetInteractionInfo(uniWidget, null, -1), additionalHeader.action)
            }
            // A fixed ICON_SIZE square at the end, because the title takes the remaining width
            // with weight 1.
            row.addView(controller.view, LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE))
            additionalView = controller.view
        }
        layout.addView(row, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT))
        ConstraintSet().apply {
            // Cloning after addView copies the constraints of the views already in the layout, so
            // applying the set keeps them while adding the row's.
            clone(layout)
            // Pinned to the top only, with no bottom constraint, so the row keeps its own height.
            connect(row.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(row.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(row.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            applyTo(layout)
        }
        // actionView is always null here; only the extra icon is returned.
        return HeaderContainer(row, null, additionalView)
    }

    /** The footer (its button or user stack, then [updateLabel]) at the bottom of [layout]. */
    protected fun inflateFooterView(footer: BaseBlock, context: Context, layout: ConstraintLayout, updateLabel: String?): View {
        val column = LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            // Bottom padding but no top, so even a footer with no button, description or label is
            // SIDE_PADDING tall.
            setPadding(SIDE_PADDING, 0, SIDE_PADDING, SIDE_PADDING)
        }
        // A button footer becomes a centred text that sends the footer's action, a stack footer
        // adds only its description text, and any other block adds nothing.
        when (footer) {
            is FooterBlock.FooterButton -> column.addView(TextView(context).apply {
                applyTextStyle(this, footer.title, UniWidgetKit.superappWidgetStyles.textMedium)
                gravity = Gravity.CENTER
                setOnClickListener {
                    clickListener.onUniWidgetClick(it.context, SuperAppClickListener.UniWidgetInteractionInfo(uniWidget, null, -1), footer.action)
                }
            })
            is FooterBlock.FooterStack -> column.addView(TextView(context).apply {
                applyTextStyle(this, footer.description, UniWidgetKit.superappWidgetStyles.caption1Regular)
            })
            else -> Unit
        }
        // Null and empty labels both add no line.
        if (!updateLabel.isNullOrEmpty()) {
            column.addView(TextView(context).apply {
                text = updateLabel
                UniWidgetKit.superappWidgetStyles.caption1Regular.applyTo(this)
                // Set after applyTo so the secondary colour wins over any colour the style sets.
                setTextColor(SECONDARY_TEXT_COLOR)
            })
        }
        layout.addView(column, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT))
        ConstraintSet().apply {
            clone(layout)
            connect(column.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(column.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(column.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            applyTo(layout)
        }
        return column
    }

    /** Shows [iconBlock] in [controller]'s [view]. */
    fun applyIconStyle(view: View, controller: VKImageController<out View>, iconBlock: IconBlock) {
        // Made visible even when the block has no image, in which case loadPicture only clears the
        // controller.
        view.visibility = View.VISIBLE
        loadPicture(controller, iconBlock, ConstructorUtils.getIconWidth(iconBlock.style), ConstructorUtils.getIconCornerRadius(iconBlock.style))
    }

    /** Shows [imageBlock] in [controller]'s view. */
    fun applyImageStyle(controller: VKImageController<out View>, imageBlock: IconBlock) {
        // Unlike applyIconStyle, this leaves the view's visibility as it is; width and corner
        // radius come from the image style.
        loadPicture(controller, imageBlock, ConstructorUtils.getImageViewWidth(imageBlock.style), ConstructorUtils.getImageCornerRadius(imageBlock.style))
    }

    /** Places [view] at the top, center or bottom of [layout]'s height. */
    fun alignImage(verticalAlign: VerticalAlign, view: View, layout: ConstraintLayout) {
        ConstraintSet().apply {
            clone(layout)
            // Both vertical ends are cleared first so an earlier alignment can't stay combined
            // with the new one.
            clear(view.id, ConstraintSet.TOP)
            clear(view.id, ConstraintSet.BOTTOM)
            // TOP connects only the top and BOTTOM only the bottom; any other value connects both,
            // which centres the view in the layout's height.
            if (verticalAlign != VerticalAlign.BOTTOM) connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            if (verticalAlign != VerticalAlign.TOP) connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            applyTo(layout)
        }
    }

    /** Shows [textBlock] in [textView] with [defaultTextStyle], in the block's colour. */
    fun applyTextStyle(textView: TextView, textBlock: TextBlock, defaultTextStyle: UniWidgetKit.TextStyle) {
        textView.text = textBlock.text
        defaultTextStyle.applyTo(textView)
        // Only TEXT_SECONDARY changes the colour, set after applyTo so it wins; every other colour
        // keeps the style's.
        if (textBlock.style.color == WidgetColor.TEXT_SECONDARY) textView.setTextColor(SECONDARY_TEXT_COLOR)
    }

    /** Shows [buttonBlock] as a pill in [textView]; a tap runs the button's action. */
    fun applyButtonStyle(textView: TextView, buttonBlock: ButtonBlock) {
        textView.text = buttonBlock.title
        UniWidgetKit.superappWidgetStyles.textMedium.applyTo(textView)
        // 12 dp at the sides and 6 dp above and below the title, on a pill with 8 dp corners.
        textView.setPadding(BUTTON_PADDING_H, BUTTON_PADDING_V, BUTTON_PADDING_H, BUTTON_PADDING_V)
        textView.background = GradientDrawable().apply {
            setColor(BUTTON_COLOR)
            cornerRadius = Screen.dpFloat(8f)
        }
        textView.setOnClickListener {
            clickListener.onUniWidgetClick(it.context, SuperAppClickListener.UniWidgetInteractionInfo(uniWidget, null, -1), buttonBlock.action)
        }
    }

    /** Shows the avatars of [avatars] in [avatarStack]. */
    fun applyAvatars(avatarStack: SuperAppStackAvatarView, avatars: AvatarStackBlock) {
        // One entry per image, null where none is found for ICON_SIZE, so the list keeps the
        // block's length.
        avatarStack.setAvatars(avatars.images.map { it.getImageByWidthAtLeast(ICON_SIZE)?.url })
    }

    /**
     * Shows [textBlock]: its image over the picture through [iconImageController] when it has one
     * and a controller is given, otherwise its text in [textView].
     */
    fun alignBadge(
        textBlock: BadgeBlock,
        iconImageController: VKImageController<out View>?,
        textView: TextView,
        layout: ConstraintLayout,
        imageBadgeProperties: ImageBadgeProperties
    ) {
        // Badge image picked for the picture's width; null when the badge has none.
        val imageUrl = textBlock.image?.getImageByWidthAtLeast(imageBadgeProperties.imageViewWidth)?.url
        // The image needs both a URL and a controller; with a URL but no controller the text is
        // shown instead.
        if (imageUrl != null && iconImageController != null) {
            textView.visibility = View.GONE
            iconImageController.load(imageUrl, VKImageController.ImageParams(cornerRadius = imageBadgeProperties.imageViewCornerRadius))
        } else {
            // Clears any earlier badge image so a reused view doesn't keep it.
            iconImageController?.clear()
            textView.text = textBlock.text
            // Hidden when the text is null or empty, so a badge with neither image nor text shows
            // nothing.
            textView.visibility = if (textBlock.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Visibility and content may have changed, so the layout is asked to measure again.
        layout.requestLayout()
    }

    private fun loadPicture(controller: VKImageController<out View>, block: IconBlock, widthPx: Int, cornerRadiusPx: Float) {
        // Null when the block has no image or the lookup finds none, and then the controller is
        // cleared so an old picture doesn't remain.
        val url = block.image?.getImageByWidthAtLeast(widthPx)?.url
        if (url == null) controller.clear() else controller.load(url, VKImageController.ImageParams(cornerRadius = cornerRadiusPx))
    }

    private companion object {
        /**
         * Pixel sizes are converted from dp once, when the companion is first used.
         */
        val SIDE_PADDING = Screen.dp(12)
        val ICON_SIZE = Screen.dp(24)
        val BUTTON_PADDING_H = Screen.dp(12)
        val BUTTON_PADDING_V = Screen.dp(6)
        val SECONDARY_TEXT_COLOR = Color.parseColor("#818C99")
        val BUTTON_COLOR = Color.parseColor("#F2F3F5")
    }
}
