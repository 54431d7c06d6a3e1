/*
 * Builds the view for an informer universal widget. The result is a ConstraintLayout that stacks
 * the inflated header, a vertical RecyclerView of InformerRowBlock rows and the inflated footer,
 * linked top to bottom with ConstraintSet. Each row is a Holder. Its fixed views (left image,
 * badge overlay, badge text, title, two subtitles, right image) are built once in its init block.
 * The avatars list, button flow, counter, right button and avatar stack are created on the first
 * bind that needs them and are only shown or hidden after that. Two barriers frame the text
 * column, one after the left image and one before the right-side views. Each bind resets every
 * optional view's visibility, sets the middle views' vertical layout from the row's style and
 * installs the row's tap listener.
 */
package com.vk.superapp.ui.uniwidgets.constructor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.addPaddingEnd
import com.vk.core.extensions.addPaddingStart
import com.vk.core.extensions.setGone
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.core.view.FlowLayout
import com.vk.lists.decoration.SpacesItemDecoration
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.bridges.getSuperappImage
import com.vk.superapp.ui.uniwidgets.UniWidgetKit
import com.vk.superapp.ui.uniwidgets.blocks.BadgeBlock
import com.vk.superapp.ui.uniwidgets.blocks.InformerRowBlock
import com.vk.superapp.ui.uniwidgets.blocks.VerticalAlign
import com.vk.superapp.ui.uniwidgets.dto.InformerUniWidget
import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget
import com.vk.superapp.ui.uniwidgets.recycler.AvatarsAdapter
import com.vk.superapp.ui.uniwidgets.recycler.ScrollItemHolder
import com.vk.superapp.ui.utils.EllipsisLengthFilter
import com.vk.superapp.ui.views.NonClickableRecyclerView
import com.vk.superapp.ui.views.SuperAppStackAvatarView
import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.holders.SuperAppClickListener
import kotlin.math.min

/**
 * The inner adapter reads uniWidget from the base constructor. buildWidgetView fills the two
 * lateinit fields at the bottom of the class.
 */
internal class InformerUniConstructor(
    override val uiParams: UniversalWidgetFabric.UiParams,
    override val clickListener: SuperAppClickListener,
) : UniWidgetConstructor<InformerUniWidget>() {

    /**
     * The layout is wired in two ConstraintSet passes. First, the recycler is pinned under the
     * header and to the parent's bottom, start and end. After the footer is inflated, the
     * recycler's bottom link is dropped and the footer's top is tied to the recycler's bottom, so
     * the final stack is header, rows, footer.
     */
    override fun buildWidgetView(context: Context): WidgetView {
        val widgetLayout = ConstraintLayout(context).apply {
            id = R.id.vk_uni_widget_informer
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        addBackground(widgetLayout)
        addClickHandle(widgetLayout)
        val headerContainer = inflateHeaderView(
            uniWidget.header, uniWidget.additionalHeader, context, widgetLayout
        )
        // headerView is assigned here because the recycler's top constraint reads its id a few
        // lines down.
        headerView = headerContainer.rootView
        val constraintSet = ConstraintSet()
        val recycler = RecyclerView(context).apply {
            id = R.id.vk_uni_widget_recycler
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // The rows are the widget's data list as given. An empty list yields a recycler with
            // no rows between the header and the footer.
            adapter = InformerAdapter(uniWidget.data)
            // With clipToPadding off, rows can draw into the 4dp side padding added below instead
            // of being clipped at it.
            clipToPadding = false
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // addView must come before clone so that the recycler has an entry in the cloned set and
        // applyTo can find it by id.
        widgetLayout.addView(recycler)
        constraintSet.clone(widgetLayout)
        constraintSet.connect(
            recycler.id,
            ConstraintSet.TOP,
            headerView.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            recycler.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            recycler.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            recycler.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        constraintSet.applyTo(widgetLayout)
        // The padding is added after the constraints, so the recycler keeps its match-parent width
        // and only its content is inset on each side.
        recycler.addPaddingStart(Screen.dp(4))
        recycler.addPaddingEnd(Screen.dp(4))
        // recyclerView must be set before the second pass, which reads its id. Because the field
        // is lateinit, reading it earlier would throw.
        recyclerView = recycler
        val footerContainer = inflateFooterView(
            uniWidget.footer, context, widgetLayout, uniWidget.payload.basePayload.updateLabel
        )
        // This set is cloned after inflateFooterView has run, so it captures the layout state that
        // includes the footer.
        val constraintSet1 = ConstraintSet()
        constraintSet1.clone(widgetLayout)
        // Without this clear, the recycler would stay pinned to the parent's bottom while the
        // footer is pinned to the recycler's bottom.
        constraintSet1.clear(recyclerView.id, ConstraintSet.BOTTOM)
        constraintSet1.connect(
            footerContainer.id,
            ConstraintSet.TOP,
            recyclerView.id,
            ConstraintSet.BOTTOM
        )
        constraintSet1.applyTo(widgetLayout)
        // The header container's action view and additional action view are returned as the update
        // button and the share button.
        return WidgetView(
            root = widgetLayout,
            headerView = headerView,
            updateButtonView = headerContainer.actionView,
            shareButtonView = headerContainer.additionalActionView,
        )
    }

    /**
     * The adapter is inner so it can read uniWidget and clickListener from the enclosing
     * constructor and pass the constructor itself to each bind.
     */
    private inner class InformerAdapter(
        private val items: List<InformerRowBlock>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            // Each row gets its own empty ConstraintLayout, which the Holder then fills. There is
            // a single view type, so viewType is never read.
            val layout = ConstraintLayout(parent.context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return Holder(layout, clickListener)
        }

        /**
         * The cast holds because onCreateViewHolder only ever returns Holder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as Holder).bind(items[position], uniWidget, this@InformerUniConstructor, clickListener)
        }
    }

    /**
     * Holder is not inner, so it reaches the outer constructor only through the bind arguments,
     * though it still reads the companion's private sizes. Holders are recycled, so bind must set
     * the visibility of every optional view for each row and cannot rely on defaults.
     */
    private class Holder(
        private val rootLayout: ConstraintLayout, private val clickListener: SuperAppClickListener
    ) : ScrollItemHolder<InformerRowBlock>(rootLayout) {

        /**
         * These property initializers run before the init block below, which needs both
         * controllers to exist.
         */
        private val leftImageController = getSuperappImage().factory.create(rootLayout.context)
        private val rightImageController = getSuperappImage().factory.create(rootLayout.context)
        private val leftImageView: View
        private val rightImageView: View
        /**
         * Barrier ids are generated per holder. barrierId marks the end of the left image,
         * rightAnchorId marks the start of the right-side views, and the text column is stretched
         * between the two.
         */
        private val barrierId: Int = View.generateViewId()
        private val rightAnchorId: Int = View.generateViewId()

        private val titleView: TextView
        private val subtitleView: TextView
        private val secondSubtitleView: TextView
        /**
         * These fields stay null until a bind needs the view. Once created, a view is kept and
         * only hidden or shown.
         */
        private var buttonList: FlowLayout? = null
        private var avatarsView: SuperAppStackAvatarView? = null
        private var avatarsRecycler: NonClickableRecyclerView? = null
        private var counterView: TextView? = null
        private var buttonView: TextView? = null
        private val badgeView: TextView
        private val badgeController: VKImageController<out View>

        /**
         * The order matters. The left image must exist before the left barrier references it.
         * addRightImage creates the right barrier before the text views link to rightAnchorId.
         * createBadgeView reads both leftImageView and barrierId. addIconBadge needs
         * badgeController to be assigned first.
         */
        init {
            leftImageView = addLeftImage()
            rightImageView = addRightImage()
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            // The left barrier sits at the left image's end with sideMarginDp as its margin, and
            // the text column starts after it.
            constraintSet.createBarrier(
                barrierId, Barrier.END, sideMarginDp, leftImageView.id
            )
            constraintSet.applyTo(rootLayout)
            titleView = createTextView(R.id.vk_uni_widget_informer_title)
            subtitleView = createTextView(R.id.vk_uni_widget_informer_subtitle)
            secondSubtitleView = createTextView(R.id.vk_uni_widget_informer_second_subtitle)
            badgeView = createBadgeView()
            badgeController = getSuperappImage().factory.create(rootLayout.context)
            // Start padding is zero because the left image carries its own sideMarginDp start
            // margin. End padding of sideMarginDp keeps the right-side views off the edge, and
            // there is 6dp above and below.
            rootLayout.setPadding(0, Screen.dp(6), sideMarginDp, Screen.dp(6))
            addIconBadge()
        }

        /**
         * Set from the row on each bind and passed to setTapListeners at the end of bind.
         */
        private var action: WebAction? = null

        /**
         * Each text view gets width 0 (match constraint), so it spans the whole gap between the
         * two barriers. Its vertical links are set only during bind. Its only input filter is an
         * EllipsisLengthFilter built with 1000.
         */
        private fun createTextView(textId: Int): TextView {
            val textView = TextView(itemView.context).apply {
                id = textId
                filters = arrayOf(EllipsisLengthFilter(1000))
            }
            rootLayout.addView(textView)
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.constrainWidth(textView.id, 0)
            constrainBetweenBarriers(textView, constraintSet)
            constraintSet.applyTo(rootLayout)
            return textView
        }

        /**
         * The badge controller's view is pinned to all four sides of the left image with zero
         * width and height, so it takes exactly the image's bounds. It is added after the image,
         * so in default child order it is drawn above it.
         */
        private fun addIconBadge() {
            val badgeView = badgeController.view.apply {
                id = R.id.vk_uni_widget_scroll_item_icon_badge
            }
            rootLayout.addView(badgeView)
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.connect(
                badgeView.id, ConstraintSet.START,
                leftImageView.id, ConstraintSet.START, 0
            )
            constraintSet.connect(
                badgeView.id, ConstraintSet.END,
                leftImageView.id, ConstraintSet.END, 0
            )
            constraintSet.connect(
                badgeView.id, ConstraintSet.TOP,
                leftImageView.id, ConstraintSet.TOP, 0
            )
            constraintSet.connect(
                badgeView.id, ConstraintSet.BOTTOM,
                leftImageView.id, ConstraintSet.BOTTOM, 0
            )
            constraintSet.constrainWidth(badgeView.id, 0)
            constraintSet.constrainHeight(badgeView.id, 0)
            constraintSet.applyTo(rootLayout)
        }

        // условно то, что снаружи с краев
        private fun constrainRightView(view: View) {
            // Top and bottom links to the parent center the view vertically, and its end sits at
            // the parent's end padding. The width is capped at 120dp. MATCH_CONSTRAINT_WRAP makes
            // a zero-width view, such as the counter or button, wrap its content up to that cap.
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.connect(
                view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
            constraintSet.connect(
                view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END
            )
            constraintSet.constrainMaxWidth(view.id, Screen.dp(120))
            constraintSet.constrainDefaultWidth(view.id, ConstraintSet.MATCH_CONSTRAINT_WRAP)
            constraintSet.applyTo(rootLayout)
        }

        /**
         * Used by the text views, the avatars list and the button flow. The start goes to the left
         * barrier's end and the end to the right barrier's start. Vertical links are left to the
         * caller.
         */
        private fun constrainBetweenBarriers(view: View, constraintSet: ConstraintSet) {
            constraintSet.connect(
                view.id,
                ConstraintSet.START,
                barrierId,
                ConstraintSet.END
            )
            constraintSet.connect(
                view.id, ConstraintSet.END,
                rightAnchorId, ConstraintSet.START
            )
        }

        /**
         * The right image is the first right-side view, so its createRightBarrier call is the one
         * that first defines rightAnchorId. Its content description is the button-role
         * accessibility string.
         */
        private fun addRightImage(): View {
            val imageView = rightImageController.view.apply {
                id = R.id.vk_uni_widget_informer_right_image
                contentDescription = context.getString(R.string.vk_accessibility_role_button)
            }
            rootLayout.addView(imageView)
            constrainRightView(imageView)
            createRightBarrier(imageView)
            return imageView
        }

        /**
         * The badge text's start is tied to the parent and its end to the left barrier, both with
         * BADGE_MARGIN, so it is placed between them horizontally. Its top follows the left
         * image's top plus BADGE_TOP_MARGIN.
         */
        private fun createBadgeView(): TextView {
            val textView = inflateBadge(rootLayout.context)
            rootLayout.addView(textView)
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.connect(
                textView.id, ConstraintSet.TOP,
                leftImageView.id, ConstraintSet.TOP, BADGE_TOP_MARGIN
            )
            constraintSet.connect(
                textView.id, ConstraintSet.END,
                barrierId, ConstraintSet.END, BADGE_MARGIN
            )
            constraintSet.connect(
                textView.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START, BADGE_MARGIN
            )
            constraintSet.applyTo(rootLayout)
            return textView
        }

        /**
         * Every right-side view calls this with the same rightAnchorId. The text column's end
         * always points at that one barrier id, which keeps every right view (image, counter,
         * button, avatars) created so far, so it sits before whichever of them is shown.
         */
        private fun createRightBarrier(view: View) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            // The barrier is read back from the layout to keep the ids it already references. On
            // the first call, from addRightImage, there is no such view yet, so the list starts
            // empty.
            val createdIds = rootLayout.findViewById<Barrier>(rightAnchorId)?.referencedIds ?: IntArray(0)
            // Redefining the barrier with the old ids plus the new one grows its set by one on
            // each call. Each right view calls this once, right after it is created, so no id is
            // added twice.
            constraintSet.createBarrier(
                rightAnchorId, Barrier.START, -sideMarginDp, *createdIds, view.id
            )
            constraintSet.applyTo(rootLayout)
        }

        /**
         * The image is centered vertically by top and bottom links to the parent. Only its start
         * is pinned horizontally, with sideMarginDp.
         */
        private fun addLeftImage(): View {
            val imageView = leftImageController.view.apply {
                id = R.id.vk_uni_widget_informer_left_image
            }
            rootLayout.addView(imageView)
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.connect(
                imageView.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
            constraintSet.connect(
                imageView.id, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                imageView.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START, sideMarginDp
            )
            constraintSet.applyTo(rootLayout)
            return imageView
        }

        /**
         * Runs for every row shown, including on reused holders, in four stages: the left image
         * with its badge, the middle column and its vertical arrangement, the single right-side
         * view, and finally the tap listener.
         */
        override fun bind(
            itemBlock: InformerRowBlock,
            uniWidget: UniversalWidget,
            uniWidgetConstructor: UniWidgetConstructor<out UniversalWidget>,
            listener: SuperAppClickListener
        ) {

            action = itemBlock.action

            // When the row has left data, the image is shown and sized from the icon or image
            // style. Otherwise the image, the badge overlay and the badge text are all cleared, so
            // nothing from a previous row remains.
            itemBlock.leftData?.let { it ->
                leftImageView.visibility = View.VISIBLE
                when (it) {
                    is InformerUniWidget.LeftData.Icon -> {
                        val iconBlock = it.iconBlock
                        setIconSize(leftImageView, iconBlock.style)
                        uniWidgetConstructor.applyIconStyle(
                            leftImageView, leftImageController, iconBlock
                        )
                        uniWidgetConstructor.alignImage(
                            iconBlock.style.verticalAlign, leftImageView, rootLayout
                        )
                        // The overlay controller is passed only when half of the icon's smaller
                        // side reaches iconBadgeThresholdDp. For example, a 40 by 48 icon gives a
                        // minimum of 40 and half of 20, which passes a threshold of 16 but not one
                        // of 24. When the check fails, alignBadge receives null.
                        applyIconBadge(
                            iconBadge = it.badgeBlock,
                            iconImageController = badgeController.takeIf {
                                min(
                                    ConstructorUtils.getIconWidth(iconBlock.style),
                                    ConstructorUtils.getIconHeight(iconBlock.style)
                                ) / 2 >= iconBadgeThresholdDp
                            },
                            uniWidgetConstructor = uniWidgetConstructor,
                            imageViewWidth = ConstructorUtils.getIconWidth(iconBlock.style),
                            imageViewCornerRadius = ConstructorUtils.getIconCornerRadius(iconBlock.style)
                        )
                    }

                    is InformerUniWidget.LeftData.Image -> {
                        val imageBlock = it.imageBlock
                        setImageSize(leftImageView, imageBlock.style)
                        uniWidgetConstructor.applyImageStyle(leftImageController, imageBlock)
                        uniWidgetConstructor.alignImage(
                            imageBlock.style.verticalAlign, leftImageView, rootLayout
                        )
                        // This is the same threshold check as in the icon branch, using the image
                        // view's width and height instead.
                        applyIconBadge(
                            iconBadge = it.badgeBlock,
                            iconImageController = badgeController.takeIf {
                                min(
                                    ConstructorUtils.getImageViewWidth(imageBlock.style),
                                    ConstructorUtils.getImageViewHeight(imageBlock.style)
                                ) / 2 >= iconBadgeThresholdDp
                            },
                            uniWidgetConstructor = uniWidgetConstructor,
                            imageViewWidth = ConstructorUtils.getImageViewWidth(imageBlock.style),
                            imageViewCornerRadius = ConstructorUtils.getImageCornerRadius(imageBlock.style)
                        )
                    }
                }
            } ?: run {
                leftImageView.visibility = View.GONE
                badgeController.clear()
                badgeView.setGone()
            }

            // chainIds collects the ids of the visible middle views from top to bottom, with the
            // title always first. spacings[i] is the dp gap under chainIds[i]. For example, title,
            // subtitle and second subtitle give spacings [0, 1, 8]: 0dp under the title, 1dp under
            // the subtitle, and the final 8 is never read.
            itemBlock.middleData?.let { it ->
                val chainIds = ArrayList<Int>()
                val spacings = ArrayList<Int>()
                uniWidgetConstructor.applyTextStyle(
                    textView = titleView,
                    textBlock = it.titleBlock,
                    defaultTextStyle = UniWidgetKit.superappWidgetStyles.textMedium
                )
                // The title has no visibility toggle, so it is in every chain, and chainIds is
                // never empty when it is read later.
                chainIds += titleView.id
                spacings += 0
                it.subtitleBlock?.let { subtitle ->
                    subtitleView.visibility = View.VISIBLE
                    chainIds += subtitleView.id
                    spacings += 1
                    uniWidgetConstructor.applyTextStyle(
                        textView = subtitleView,
                        textBlock = subtitle,
                        defaultTextStyle = UniWidgetKit.superappWidgetStyles.caption1Regular
                    )
                } ?: run { subtitleView.visibility = View.GONE }
                it.secondSubtitleBlock?.let { secondSubtitle ->
                    secondSubtitleView.visibility = View.VISIBLE
                    uniWidgetConstructor.applyTextStyle(
                        textView = secondSubtitleView,
                        textBlock = secondSubtitle,
                        defaultTextStyle = UniWidgetKit.superappWidgetStyles.caption1Regular
                    )
                    chainIds += secondSubtitleView.id
                    spacings += 8
                } ?: run {
                    secondSubtitleView.visibility = View.GONE
                }
                // The avatars list is created once with a horizontal layout, 8dp item spacing and
                // a zero width that wraps its content within the barrier span. A bias of 0 keeps
                // it at the start.
                it.avatarsBlock?.let { avatars ->
                    if (avatarsRecycler == null) {
                        avatarsRecycler = NonClickableRecyclerView(rootLayout.context).apply {
                            id = R.id.vk_uni_widget_recycler
                            clipToPadding = false
                            layoutManager = LinearLayoutManager(
                                context, RecyclerView.HORIZONTAL, false
                            )
                            addItemDecoration(SpacesItemDecoration(Screen.dp(8)))
                            layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            rootLayout.addView(this)
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(rootLayout)
                            constrainBetweenBarriers(this, constraintSet)
                            constraintSet.constrainDefaultWidth(
                                id, ConstraintSet.MATCH_CONSTRAINT_WRAP
                            )
                            constraintSet.setHorizontalBias(id, 0.0f)
                            constraintSet.applyTo(rootLayout)
                        }
                    }
                    // Every bind sets a fresh horizontal layout manager and a new AvatarsAdapter
                    // for this row's avatars.
                    avatarsRecycler?.apply {
                        layoutManager = LinearLayoutManager(
                            context, RecyclerView.HORIZONTAL, false
                        )
                    }
                    avatarsRecycler?.apply {
                        visibility = View.VISIBLE
                        chainIds += id
                        // The gap above the avatars becomes 8dp whatever the previous view had
                        // set, and 8dp is appended for the gap below them.
                        spacings[spacings.lastIndex] = 8
                        spacings += 8
                        adapter = AvatarsAdapter(avatars, uniWidgetConstructor)
                    }
                } ?: run { avatarsRecycler?.visibility = View.GONE }
                // The flow is created once. On each bind its children are removed and one TextView
                // per button is added and styled by applyButtonStyle. An empty button list leaves
                // the flow visible but empty.
                it.buttonBlocks?.let { buttons ->
                    if (buttonList == null) {
                        val constraintSet = ConstraintSet()
                        buttonList = FlowLayout(rootLayout.context).apply {
                            id = R.id.vk_uni_widget_informer_button_list
                            layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            rootLayout.addView(this)
                            constraintSet.clone(rootLayout)
                            constrainBetweenBarriers(this, constraintSet)
                            constraintSet.constrainDefaultWidth(
                                id, ConstraintSet.MATCH_CONSTRAINT_WRAP
                            )
                            constraintSet.setHorizontalBias(id, 0.0f)
                            constraintSet.applyTo(rootLayout)
                        }
                    }
                    buttonList?.apply {
                        removeAllViews()
                        visibility = View.VISIBLE
                        buttons.forEach { button ->
                            val buttonView = TextView(rootLayout.context).apply {
                                id = View.generateViewId()
                            }
                            // The layout params are built from spacingDp, and then width and
                            // height are set to wrap content.
                            val params = FlowLayout.LayoutParams(spacingDp, spacingDp)
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            addView(buttonView, params)
                            uniWidgetConstructor.applyButtonStyle(buttonView, button)
                        }
                    }
                    // No spacing is appended for the buttons. Instead, the last entry, the gap
                    // between the previous view and the buttons, is overwritten to 8dp. For
                    // example, a title plus buttons gives spacings [8]. buttonList is non-null
                    // here because it was created above if it was missing.
                    chainIds += buttonList!!.id
                    spacings[spacings.lastIndex] = 8
                } ?: run { buttonList?.visibility = View.GONE }
                // When there is no style, no vertical constraints are written here, so the middle
                // views keep whatever links this holder's layout already has.
                it.style?.let { style ->
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(rootLayout)
                    when (style.verticalAlign) {
                        // TOP: chainRow hangs the views from the parent's top.
                        VerticalAlign.TOP -> chainRow(constraintSet, chainIds, spacings)
                        VerticalAlign.CENTER -> {
                            if (chainIds.size > 1) {
                                // With several views, a packed vertical chain between the parent's
                                // top and bottom centers the group. chainRow below then rewrites
                                // each top link to add the 1dp top margin and the spacings between
                                // views.
                                constraintSet.createVerticalChain(
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.TOP,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.BOTTOM,
                                    chainIds.toIntArray(),
                                    null,
                                    ConstraintSet.CHAIN_PACKED
                                )
                            } else {
                                // a single view is centered between the parent's top and bottom
                                constraintSet.connect(
                                    chainIds[0],
                                    ConstraintSet.TOP,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.TOP
                                )
                                constraintSet.connect(
                                    chainIds[0],
                                    ConstraintSet.BOTTOM,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.BOTTOM
                                )
                            }
                            // For a single view, this rewrites its top link to add a 1dp margin
                            // and leaves its bottom link to the parent.
                            chainRow(constraintSet, chainIds, spacings)
                        }
                        // Each view's bottom is tied to the next view's top with spacings[i], and
                        // only the last view is tied to the parent's bottom. For example, [title,
                        // subtitle] with spacings [0, 1] ties the title to the subtitle with 0dp
                        // and the subtitle to the parent's bottom.
                        VerticalAlign.BOTTOM -> {
                            for (i in 0 until chainIds.size - 1) {
                                constraintSet.connect(
                                    chainIds[i],
                                    ConstraintSet.BOTTOM,
                                    chainIds[i + 1],
                                    ConstraintSet.TOP,
                                    Screen.dp(spacings[i])
                                )
                            }
                            constraintSet.connect(
                                chainIds.last(),
                                ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.BOTTOM
                            )
                        }

                        else -> {}
                    }
                    constraintSet.applyTo(rootLayout)
                }
            }

            // All right views are hidden first, so at most the one matching the rightData case is
            // shown. With no rightData, none is shown.
            counterView?.visibility = View.GONE
            rightImageView.visibility = View.GONE
            buttonView?.visibility = View.GONE
            avatarsView?.visibility = View.GONE
            itemBlock.rightData?.let { rightData ->
                when (rightData) {
                    is InformerUniWidget.RightData.Icon -> {
                        rightImageView.visibility = View.VISIBLE
                        val iconBlock = rightData.iconBlock
                        setIconSize(rightImageView, iconBlock.style)
                        uniWidgetConstructor.applyIconStyle(
                            rightImageView, rightImageController, iconBlock
                        )
                    }

                    is InformerUniWidget.RightData.Counter -> {
                        // The counter is created on first need as a single-line, zero-width view,
                        // constrained to the right edge and added to the right barrier. Later
                        // binds only show it.
                        if (counterView != null) {
                            counterView?.visibility = View.VISIBLE
                        } else {
                            counterView = TextView(rootLayout.context).apply {
                                id = R.id.vk_uni_widget_informer_right_counter
                                setSingleLine()
                                layoutParams = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )
                            }
                            rootLayout.addView(counterView)
                            // counterView is a mutable property, so Kotlin cannot smart-cast it.
                            // The elvis return would only leave bind if the property were null
                            // here.
                            constrainRightView(counterView ?: return)
                            createRightBarrier(counterView ?: return)
                        }
                        val counterBlock = rightData.counterBlock
                        // LARGE counters use title2Regular and every other size uses textMedium,
                        // passed as the default style to applyTextStyle.
                        val counterTextStyle = when (rightData.counterSize) {
                            InformerUniWidget.RightData.Style.CounterSize.LARGE -> UniWidgetKit.superappWidgetStyles.title2Regular
                            else -> UniWidgetKit.superappWidgetStyles.textMedium
                        }
                        uniWidgetConstructor.applyTextStyle(
                            textView = counterView!!,
                            textBlock = counterBlock,
                            defaultTextStyle = counterTextStyle
                        )
                    }

                    is InformerUniWidget.RightData.Button -> {
                        // The right button is created lazily in the same way as the counter.
                        if (buttonView != null) {
                            buttonView?.visibility = View.VISIBLE
                        } else {
                            buttonView = TextView(rootLayout.context).apply {
                                id = R.id.vk_uni_widget_informer_right_button
                                setSingleLine()
                                layoutParams = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )
                            }
                            rootLayout.addView(buttonView)
                            constrainRightView(buttonView ?: return)
                            createRightBarrier(buttonView ?: return)
                        }
                        uniWidgetConstructor.applyButtonStyle(
                            textView = buttonView!!,
                            buttonBlock = rightData.buttonBlock
                        )
                    }

                    is InformerUniWidget.RightData.Avatars -> {
                        // The avatar stack is created lazily in the same pattern, but no layout
                        // params are set before it is added.
                        if (avatarsView != null) {
                            avatarsView?.visibility = View.VISIBLE
                        } else {
                            avatarsView = SuperAppStackAvatarView(rootLayout.context).apply {
                                id = R.id.vk_uni_widget_informer_right_avatars
                            }
                            rootLayout.addView(avatarsView)
                            constrainRightView(avatarsView ?: return)
                            createRightBarrier(avatarsView ?: return)
                        }
                        uniWidgetConstructor.applyAvatars(
                            avatarStack = avatarsView!!,
                            avatars = rightData.avatarStackBlock
                        )
                    }
                }
            }

            // The listener is set on every bind with this row's action and adapterPosition, so a
            // reused holder reports the row it currently shows.
            setTapListeners(
                rootLayout,
                clickListener,
                SuperAppClickListener.UniWidgetInteractionInfo(
                    uniWidget = uniWidget,
                    elementUiType = SchemeStat.TypeUniversalWidget.ElementUiType.ITEM,
                    position = adapterPosition,
                ),
                action
            )
        }

        /**
         * Requires at least one id. The first view gets a 1dp top margin to the parent, and each
         * following view's top is tied to the previous view's bottom with spacings[i - 1] dp.
         * spacings therefore needs at least chainIds.size - 1 entries, which both the appended
         * list and the button-overwritten list provide.
         */
        private fun chainRow(
            constraintSet: ConstraintSet,
            chainIds: List<Int>,
            spacings: List<Int>
        ) {
            constraintSet.connect(
                chainIds[0],
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                Screen.dp(1)
            )
            for (i in 1 until chainIds.size) {
                constraintSet.connect(
                    chainIds[i],
                    ConstraintSet.TOP,
                    chainIds[i - 1],
                    ConstraintSet.BOTTOM,
                    Screen.dp(spacings[i - 1])
                )
            }
        }

        /**
         * With a badge block, alignBadge places badgeView, and the overlay controller when one is
         * given, using the image's width and corner radius. Without one, the badge text is hidden
         * and the overlay is cleared if it was passed.
         */
        private fun applyIconBadge(
            iconBadge: BadgeBlock?,
            iconImageController: VKImageController<out View>?,
            uniWidgetConstructor: UniWidgetConstructor<out UniversalWidget>,
            imageViewWidth: Int,
            imageViewCornerRadius: Float
        ) {
            if (iconBadge != null) {
                uniWidgetConstructor.alignBadge(
                    textBlock = iconBadge,
                    iconImageController = iconImageController,
                    textView = badgeView,
                    layout = rootLayout,
                    imageBadgeProperties = UniWidgetConstructor.ImageBadgeProperties(
                        imageViewWidth = imageViewWidth,
                        imageViewCornerRadius = imageViewCornerRadius
                    )
                )
            } else {
                badgeView.setGone()
                iconImageController?.clear()
            }
        }
    }

    /**
     * These pixel sizes are computed once, when the companion is first used, and are shared by all
     * holders. sideMarginDp serves as the left image's start margin, both barrier margins and the
     * row's end padding.
     */
    companion object {
        private val sideMarginDp = Screen.dp(12)
        private val spacingDp = Screen.dp(8)
        private val iconBadgeThresholdDp = Screen.dp(16)
    }

    /**
     * Both fields are set only by buildWidgetView, and reading either before it runs throws.
     */
    private lateinit var headerView: View
    private lateinit var recyclerView: RecyclerView
}
