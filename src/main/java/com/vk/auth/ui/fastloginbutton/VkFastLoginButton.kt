/*
 * A custom FrameLayout login button that shows the current silent-auth user as an avatar, a VK
 * icon and up to two text lines, or a fallback text when no user is set. The init block reads XML
 * attributes into colors, sizes, margins and fonts, applies them, then installs layout callbacks
 * that re-fit texts and position guidelines. Each text refresh runs updateLines, which picks the
 * line fields, resolveLineText, which shrinks default texts with fitsWidth, and applyLineTexts,
 * which switches between no-line, one-line and two-line layouts. The presenter is attached and
 * detached with the window, and external-auth UI calls are forwarded to
 * VkExternalAuthViewDelegate.
 */
package com.vk.auth.ui.fastloginbutton

import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.pnikosis.materialishprogress.ProgressWheel
import com.vk.auth.client.R
import com.vk.auth.external.VkExternalAuthContract
import com.vk.auth.external.VkExternalAuthViewDelegate
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.doOnEachLayout
import com.vk.core.extensions.getColorCompat
import com.vk.core.extensions.getMarginBottom
import com.vk.core.extensions.getMarginEnd
import com.vk.core.extensions.getMarginStart
import com.vk.core.extensions.getMarginTop
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setMargins
import com.vk.core.extensions.setMarginTop
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setTextSizePixels
import com.vk.core.extensions.setVisible
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.core.util.Screen
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.utils.styledSak
import io.reactivex.rxjava3.core.Single

/**
 * The styled context from styledSak is what the FrameLayout and the inflated layout use, so theme
 * attributes resolve against it.
 */
class VkFastLoginButton @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(ctx.styledSak(), attrs, defStyleAttr), VkFastLoginButtonContract.View, VkExternalAuthContract.View {

    /**
     * The init block maps integer XML attributes to LineFieldType, ButtonStyle and VkIconColor by
     * ordinal, so reordering those constants changes what each attribute value selects; an
     * out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    enum class LineFieldType { NONE, ACTION, PHONE }
    /**
     * The declared order is also the shrink order: text-fitting loops try BIG, then SMALL, then
     * NONE and stop at the first text that fits.
     */
    enum class ActionTextSize { BIG, SMALL, NONE }
    /**
     * Stored as a horizontal bias on the icon: START gives 0.0 and TEXT gives 1.0, see
     * setVkIconGravity. The vk_left_icon_gravity attribute is likewise mapped by ordinal.
     */
    enum class VkIconGravity { START, TEXT }
    enum class ButtonStyle { BLUE, WHITE, CUSTOM }
    enum class VkIconColor { WHITE, BLUE }

    /**
     * Start and end are relative margins in pixels; the same holder is used for the icon, the
     * avatar and the texts container.
     */
    data class ItemMargins(
        @Px val start: Int,
        @Px val top: Int,
        @Px val end: Int,
        @Px val bottom: Int
    ) {
        /**
         * Writes all four margins onto the view's layout params, replacing whatever margins it
         * had.
         */
        fun apply(view: View) {
            view.setMargins(start, top, end, bottom)
        }

        companion object {
            /**
             * Snapshots the view's current margins, so editing the result does nothing until it is
             * passed back through apply.
             */
            fun fromView(view: View) = ItemMargins(
                view.getMarginStart(),
                view.getMarginTop(),
                view.getMarginEnd(),
                view.getMarginBottom()
            )
        }
    }

    /**
     * Supplies the button's texts and can be subclassed. The getDefault methods are not open
     * because resolveLineText and updateLines compare against them to decide whether a text is the
     * default, and only a default text gets shrunk to fit.
     */
    open class TextGetter {
        fun getDefaultActionText(context: Context, firstName: String): String {
            return context.getString(R.string.vk_auth_account_continue_as, firstName)
        }

        /**
         * The base implementation ignores lastName; BIG returns the same text as
         * getDefaultActionText, SMALL a shorter string, and NONE an empty one, which leaves the
         * line empty.
         */
        open fun getActionText(
            context: Context,
            firstName: String,
            lastName: String,
            actionTextSize: ActionTextSize = ActionTextSize.BIG
        ): String = when (actionTextSize) {
            ActionTextSize.BIG -> getDefaultActionText(context, firstName)
            ActionTextSize.SMALL -> context.getString(R.string.vk_auth_account_continue)
            ActionTextSize.NONE -> ""
        }

        fun getNoUserDefaultText(context: Context): String {
            return context.getString(R.string.vk_connect_external_service_login_vkid)
        }

        /**
         * Same size ladder as getActionText, but used when no user is shown.
         */
        open fun getNoUserText(context: Context, actionTextSize: ActionTextSize = ActionTextSize.BIG): String =
            when (actionTextSize) {
                ActionTextSize.BIG -> getNoUserDefaultText(context)
                ActionTextSize.SMALL -> context.getString(R.string.vk_connect_external_service_vkid)
                ActionTextSize.NONE -> ""
            }

        /**
         * A null result from the formatter becomes an empty string, so the phone line is never
         * null and is simply empty.
         */
        open fun getPhoneText(context: Context, phone: String): String {
            return VkPhoneFormatUtils.replacePhoneAsterisksWithBullets(phone) ?: ""
        }
    }

    /**
     * Called from showUser after the view is updated, and only for a non-null user, on every such
     * call.
     */
    fun interface UserShownCallback {
        fun onUserShown(silentAuthInfo: SilentAuthInfo)
    }

    /**
     * Gravity 0 maps to START; any other value, including negative ones, maps to TEXT.
     */
    @Deprecated("Use setVkIconGravity")
    fun setLeftIconGravity(@IntRange gravity: Int) {
        setVkIconGravity(if (gravity == 0) VkIconGravity.START else VkIconGravity.TEXT)
    }

    /**
     * These three colors are read in property initializers below, so they must stay declared
     * before iconTint, bgColor and textColor.
     */
    @get:ColorInt
    val whiteColor = context.getColorCompat(R.color.vk_white)

    @get:ColorInt
    val blackColor = context.getColorCompat(R.color.vk_gray_900)

    @get:ColorInt
    val blueColor = context.getColorCompat(R.color.vk_azure_A100)

    // The nearest FragmentActivity found by unwrapping the context chain
    private val hostActivity: FragmentActivity = run {
        // Walks baseContext links until it reaches a FragmentActivity or a context that is not a
        // ContextWrapper. If none is found, the !! throws NullPointerException, so this view can
        // only be built inside a FragmentActivity.
        var current: Context = context
        while (current !is FragmentActivity && current is ContextWrapper) {
            current = current.baseContext
        }
        (current as? FragmentActivity)!!
    }

    /**
     * Fixed to BLUE here and overwritten by the vk_style attribute during init; setButtonStyle and
     * setCustomStyle change it later.
     */
    private var buttonStyle: ButtonStyle = ButtonStyle.BLUE

    /**
     * Which content each text line shows; updateLines may promote the second field to the first
     * line when the first is NONE or an empty PHONE.
     */
    private var firstLineField: LineFieldType = LineFieldType.ACTION
    private var secondLineField: LineFieldType = LineFieldType.NONE

    /**
     * Initialised in preview mode because for CUSTOM the non-preview resolver returns iconTint
     * itself, which is not assigned yet. For BLUE the preview value is white.
     */
    @ColorInt
    private var iconTint: Int = resolveIconTint(buttonStyle, true)

    /**
     * Preview BLUE gives blueColor; the attributes in init may replace it.
     */
    @ColorInt
    private var bgColor: Int = resolveBgColor(buttonStyle, true)

    @ColorInt
    private var textColor: Int = resolveTextColor(buttonStyle, true)

    /**
     * Default radii: 10dp corners; text sizes are 17sp for a single line and 16sp and 12sp for the
     * two lines, converted to pixels once at construction.
     */
    @Px
    private var bgCornerRadius: Float = Screen.dp(10).toFloat()

    @Px
    private var oneLineTextSize: Float = Screen.sp(17).toFloat()

    @Px
    private var firstLineTextSize: Float = Screen.sp(16).toFloat()

    @Px
    private var secondLineTextSize: Float = Screen.sp(12).toFloat()

    private var oneLineMargins = ItemMargins(0, 0, 0, 0)

    private var twoLinesMargins = ItemMargins(0, 0, 0, 0)

    private var textGetter: TextGetter = TextGetter()

    /**
     * Used for every avatar load in showUser: a 0.5px border in the theme's image border color,
     * with rounded corners.
     */
    private val avatarImageParams = VKImageController.ImageParams(
        borderColor = context.resolveColor(R.attr.vk_image_border),
        borderSize = 0.5f,
        roundCorners = true
    )
    /**
     * The controller's view replaces the layout placeholder in init and becomes avatarView.
     */
    private val avatarImageController = superappImage.factory.create(context)
    /**
     * The presenter gets this view at construction; attachView and detachView are tied to window
     * attachment below.
     */
    private val presenter = VkFastLoginButtonPresenter(this)

    /**
     * getActivity() returns hostActivity, which is declared and initialised above, so the delegate
     * gets the resolved activity rather than null.
     */
    private val externalAuthDelegate = VkExternalAuthViewDelegate(getActivity())
    private var userShownCallback: UserShownCallback? = null

    private val avatarView: View
    private val vkIconView: ImageView
    private val textsContainer: LinearLayout
    private val firstLineView: TextView
    private val secondLineView: TextView
    private val progressWheel: ProgressWheel
    private val endIconGuideline: Guideline
    private val startIconGuideline: Guideline

    /**
     * Null until init; each one falls back to the typeface already set on its TextView when the
     * font attribute is missing.
     */
    private var oneLineTypeface: Typeface? = null
    private var firstLineTypeface: Typeface? = null
    private var secondLineTypeface: Typeface? = null

    private val transitionSet: TransitionSet

    init {
        // attachToRoot is true, so the inflated tree becomes this FrameLayout's child and
        // findViewById below can reach its views.
        LayoutInflater.from(context).inflate(R.layout.vk_fast_login_button_layout, this, true)
        val endIconContainer = findViewById<VKPlaceholderView>(R.id.fast_login_btn_end_icon)
        avatarView = avatarImageController.view
        // The placeholder is swapped for the image controller's view; later code must use
        // avatarView or avatarImageController.view, not the placeholder id.
        endIconContainer.replaceWith(avatarView)
        vkIconView = findViewById(R.id.fast_login_btn_vk_icon)
        textsContainer = findViewById(R.id.fast_login_btn_lines_container)
        firstLineView = findViewById(R.id.fast_login_btn_first_line)
        secondLineView = findViewById(R.id.fast_login_btn_second_line)
        progressWheel = findViewById(R.id.fast_login_btn_progress)
        endIconGuideline = findViewById(R.id.fast_login_button_end_icon_guideline)
        startIconGuideline = findViewById(R.id.fast_login_button_vk_icon_guideline)

        // These locals hold attribute values that are applied after the typed array is recycled;
        // zero sizes and a null gravity mean the attribute was absent.
        var vkIconGravity: VkIconGravity? = null
        var vkIconSize = 0
        var avatarSize = 0
        var textsBetweenMargin = 0
        var progressSize = 0
        var newVkIconMargins = ItemMargins(0, 0, 0, 0)
        var newAvatarMargins = ItemMargins(0, 0, 0, 0)

        // The typed array is read inside try and recycled in finally, so it is released even if an
        // enum index is out of range.
        context.obtainStyledAttributes(attrs, R.styleable.VkFastLoginButton, defStyleAttr, 0)
            .apply {
                try {
                    buttonStyle = ButtonStyle.values()[getInt(
                        R.styleable.VkFastLoginButton_vk_style,
                        buttonStyle.ordinal
                    )]
                    firstLineField = LineFieldType.values()[getInt(
                        R.styleable.VkFastLoginButton_vk_first_line_field,
                        firstLineField.ordinal
                    )]
                    secondLineField = LineFieldType.values()[getInt(
                        R.styleable.VkFastLoginButton_vk_second_line_field,
                        secondLineField.ordinal
                    )]
                    // For CUSTOM, the icon tint changes only when vk_icon_color is present (-1
                    // means absent), and bg and text colors default to the preview values, blue
                    // and white. Other styles ignore the color attributes entirely.
                    if (buttonStyle == ButtonStyle.CUSTOM) {
                        val iconColorNumber = getInt(R.styleable.VkFastLoginButton_vk_icon_color, -1)
                        if (iconColorNumber != -1) {
                            iconTint = resolveIconColor(VkIconColor.values()[iconColorNumber])
                        }
                        bgColor = getColor(R.styleable.VkFastLoginButton_vk_bg_color, bgColor)
                        textColor = getColor(R.styleable.VkFastLoginButton_vk_textColor, textColor)
                    } else {
                        iconTint = resolveIconTint(buttonStyle, false)
                        bgColor = resolveBgColor(buttonStyle, false)
                        textColor = resolveTextColor(buttonStyle, false)
                    }
                    bgCornerRadius = getDimension(R.styleable.VkFastLoginButton_vk_corner_radius, bgCornerRadius)
                    oneLineTextSize = getDimension(R.styleable.VkFastLoginButton_vk_one_line_textSize, oneLineTextSize)
                    firstLineTextSize = getDimension(
                        R.styleable.VkFastLoginButton_vk_first_line_textSize,
                        firstLineTextSize
                    )
                    secondLineTextSize = getDimension(
                        R.styleable.VkFastLoginButton_vk_second_line_textSize,
                        secondLineTextSize
                    )
                    // Each margin defaults to the value already in the inflated layout, so
                    // applying these later leaves margins unchanged when no attribute is set.
                    newVkIconMargins = ItemMargins(
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_icon_marginStart,
                            vkIconView.getMarginStart()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_icon_marginTop,
                            vkIconView.getMarginTop()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_icon_marginEnd,
                            vkIconView.getMarginEnd()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_icon_marginBottom,
                            vkIconView.getMarginBottom()
                        )
                    )
                    newAvatarMargins = ItemMargins(
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_avatar_marginStart,
                            avatarImageController.view.getMarginStart()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_avatar_marginTop,
                            avatarImageController.view.getMarginTop()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_avatar_marginEnd,
                            avatarImageController.view.getMarginEnd()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_avatar_marginBottom,
                            avatarImageController.view.getMarginBottom()
                        )
                    )
                    // Start and end are shared by both text margin sets and default to the
                    // container's layout margins; only top and bottom differ between the one-line
                    // and two-line cases.
                    oneLineMargins = ItemMargins(
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_texts_marginStart,
                            textsContainer.getMarginStart()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_texts_oneLine_marginTop,
                            Screen.dp(11)
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_texts_marginEnd,
                            textsContainer.getMarginEnd()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_texts_oneLine_marginBottom,
                            Screen.dp(11)
                        )
                    )
                    twoLinesMargins = ItemMargins(
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_texts_marginStart,
                            textsContainer.getMarginStart()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_texts_twoLines_marginTop,
                            Screen.dp(6)
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_texts_marginEnd,
                            textsContainer.getMarginEnd()
                        ),
                        getDimensionPixelSize(
                            R.styleable.VkFastLoginButton_vk_texts_twoLines_marginBottom,
                            Screen.dp(7)
                        )
                    )
                    // The one-line font falls back to firstLineView's typeface, because in
                    // one-line mode the text is drawn by firstLineView.
                    oneLineTypeface = VkAuthViewUtils.getFont(
                        context,
                        this,
                        R.styleable.VkFastLoginButton_vk_one_line_fontFamily
                    ) ?: firstLineView.typeface
                    firstLineTypeface = VkAuthViewUtils.getFont(
                        context,
                        this,
                        R.styleable.VkFastLoginButton_vk_first_line_fontFamily
                    ) ?: firstLineView.typeface
                    secondLineTypeface = VkAuthViewUtils.getFont(
                        context,
                        this,
                        R.styleable.VkFastLoginButton_vk_second_line_fontFamily
                    ) ?: secondLineView.typeface
                    // Defaults to the second line's current top margin, so setTextsBetweenMargin
                    // below keeps the layout's spacing unless the attribute is set.
                    textsBetweenMargin = getDimensionPixelSize(
                        R.styleable.VkFastLoginButton_vk_texts_betweenMargin,
                        secondLineView.getMarginTop()
                    )
                    // hasValue keeps the layout's own horizontal bias when the attribute is
                    // missing, instead of forcing START.
                    vkIconGravity = if (hasValue(R.styleable.VkFastLoginButton_vk_left_icon_gravity)) {
                        VkIconGravity.values()[getInt(R.styleable.VkFastLoginButton_vk_left_icon_gravity, 0)]
                    } else {
                        null
                    }
                    vkIconSize = getDimensionPixelSize(R.styleable.VkFastLoginButton_vk_icon_size, 0)
                    avatarSize = getDimensionPixelSize(R.styleable.VkFastLoginButton_vk_avatar_size, 0)
                    progressSize = getDimensionPixelSize(R.styleable.VkFastLoginButton_vk_progress_size, 0)
                } finally {
                    recycle()
                }
            }
        // ChangeBounds skips the text views so text changes are not animated as moving bounds,
        // while Fade handles views being shown or hidden. Both run together over 300 ms with a
        // fast-out-slow-in curve.
        transitionSet = TransitionSet().apply {
            addTransition(
                ChangeBounds()
                    .excludeTarget(textsContainer, true)
                    .excludeTarget(firstLineView, true)
                    .excludeTarget(secondLineView, true)
            )
            addTransition(Fade())
            setDuration(300L)
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            setInterpolator(FastOutSlowInInterpolator())
        }
        // The whole button is the click target; the click goes to presenter.onContinueClick
        // through setOnClickListenerWithLock.
        setOnClickListenerWithLock {
            presenter.onContinueClick()
        }
        vkIconGravity?.let {
            setVkIconGravity(it)
        }
        // A size of zero means the attribute was absent, so the inflated size is kept.
        if (vkIconSize != 0) {
            setVkIconSize(vkIconSize)
        }
        if (avatarSize != 0) {
            setAvatarSize(avatarSize)
        }
        if (progressSize != 0) {
            setProgressSize(progressSize)
        }
        // Margins are always applied; with no attributes they equal the current margins, so this
        // is harmless.
        setVkIconMargins(newVkIconMargins)
        setAvatarMargins(newAvatarMargins)
        setTextsBetweenMargin(textsBetweenMargin)
        // applyStyle must run after the colors are final, and updateTexts after the margins, sizes
        // and fonts exist. Here width is still 0, so fitsWidth reports a fit and the BIG text is
        // chosen until the layout callback re-fits it.
        applyStyle()
        updateTexts()
        setLayoutCallbacks()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter is attached after super and detached before super, so it only works with
        // the view while the view is in a window.
        presenter.attachView()
    }

    override fun onDetachedFromWindow() {
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Every change to VISIBLE, including on this view or an ancestor, triggers a reload.
        if (visibility == View.VISIBLE) {
            reload()
        }
    }

    fun reload() {
        presenter.reload(true)
    }

    /**
     * Reads the avatar's live layout margins rather than a stored copy.
     */
    fun getAvatarMargins(): ItemMargins = ItemMargins.fromView(avatarImageController.view)

    fun setAvatarMargins(margins: ItemMargins) {
        margins.apply(avatarImageController.view)
    }

    fun setAvatarSize(@Px avatarSize: Int) {
        setViewSize(avatarImageController.view, avatarSize)
    }

    /**
     * Null when the presenter has no current user or the user has no 200px photo.
     */
    fun getAvatarUrl(): String? = presenter.getCurrentUser()?.photo200

    /**
     * These return the stored sets that applyLineTexts applies, not the container's current
     * margins.
     */
    fun getOneLineTextMargins(): ItemMargins = oneLineMargins

    /**
     * Saved and re-applied right away, because applyLineTexts applies margins only when it lays
     * out the lines.
     */
    fun setOneLineTextsMargins(margins: ItemMargins) {
        oneLineMargins = margins
        updateTexts()
    }

    fun getTwoLinesTextMargins(): ItemMargins = twoLinesMargins

    fun setTwoLinesTextsMargins(margins: ItemMargins) {
        twoLinesMargins = margins
        updateTexts()
    }

    fun getVkIconMargins(): ItemMargins = ItemMargins.fromView(vkIconView)

    /**
     * The background is rebuilt only when the radius actually changes, since createBackground
     * makes new drawables each time.
     */
    fun setBackgroundCornerRadius(@Px bgCornerRadius: Float) {
        if (this.bgCornerRadius != bgCornerRadius) {
            this.bgCornerRadius = bgCornerRadius
            background = createBackground()
        }
    }

    /**
     * No-op when the style is unchanged. Passing CUSTOM keeps the current bgColor, textColor and
     * iconTint, because the non-preview resolvers return the stored fields for CUSTOM.
     */
    fun setButtonStyle(buttonStyle: ButtonStyle) {
        if (this.buttonStyle != buttonStyle) {
            this.buttonStyle = buttonStyle
            bgColor = resolveBgColor(buttonStyle, false)
            textColor = resolveTextColor(buttonStyle, false)
            iconTint = resolveIconTint(buttonStyle, false)
            applyStyle()
        }
    }

    /**
     * Unlike setButtonStyle, this always applies, even if the style is already CUSTOM; the icon
     * defaults to blue.
     */
    @JvmOverloads
    fun setCustomStyle(
        @ColorInt bgColor: Int,
        @ColorInt textColor: Int,
        vkIconColor: VkIconColor = VkIconColor.BLUE
    ) {
        buttonStyle = ButtonStyle.CUSTOM
        this.bgColor = bgColor
        this.textColor = textColor
        iconTint = resolveIconColor(vkIconColor)
        applyStyle()
    }

    /**
     * Each line setter changes state only when the value differs, then re-resolves the texts for
     * the presenter's current user, or the no-user text if there is none.
     */
    fun setFirstLineField(firstLineFieldType: LineFieldType) {
        if (firstLineField != firstLineFieldType) {
            firstLineField = firstLineFieldType
            updateLines(presenter.getCurrentUser())
        }
    }

    fun setFirstLineTextSize(@Px firstLineTextSize: Float) {
        if (this.firstLineTextSize != firstLineTextSize) {
            this.firstLineTextSize = firstLineTextSize
            updateLines(presenter.getCurrentUser())
        }
    }

    /**
     * Typeface setters skip the equality check and always refresh.
     */
    fun setFirstLineTypeface(firstLineTypeface: Typeface) {
        this.firstLineTypeface = firstLineTypeface
        updateTexts()
    }

    fun setOneLineTextSize(@Px oneLineTextSize: Float) {
        if (this.oneLineTextSize != oneLineTextSize) {
            this.oneLineTextSize = oneLineTextSize
            updateLines(presenter.getCurrentUser())
        }
    }

    fun setOneLineTypeface(oneLineTypeface: Typeface) {
        this.oneLineTypeface = oneLineTypeface
        updateTexts()
    }

    fun setProgressSize(@Px progressSize: Int) {
        setViewSize(progressWheel, progressSize)
    }

    fun setSecondLineField(secondLineFieldType: LineFieldType) {
        if (secondLineField != secondLineFieldType) {
            secondLineField = secondLineFieldType
            updateLines(presenter.getCurrentUser())
        }
    }

    fun setSecondLineTextSize(@Px secondLineTextSize: Float) {
        if (this.secondLineTextSize != secondLineTextSize) {
            this.secondLineTextSize = secondLineTextSize
            updateLines(presenter.getCurrentUser())
        }
    }

    fun setSecondLineTypeface(secondLineTypeface: Typeface) {
        this.secondLineTypeface = secondLineTypeface
        updateTexts()
    }

    fun setTermsAreShown(shown: Boolean) {
        presenter.setTermsAreShown(shown)
    }

    /**
     * Compared with equals, which for a TextGetter that does not override it means the same
     * instance.
     */
    fun setTextGetter(textGetter: TextGetter) {
        if (this.textGetter != textGetter) {
            this.textGetter = textGetter
            updateLines(presenter.getCurrentUser())
        }
    }

    /**
     * The gap is the second line's top margin; it only shows in two-line mode.
     */
    fun setTextsBetweenMargin(@Px margin: Int) {
        secondLineView.setMarginTop(margin)
    }

    fun setUserShownCallback(callback: UserShownCallback) {
        this.userShownCallback = callback
    }

    fun setVkIconGravity(vkIconGravity: VkIconGravity) {
        // The cast needs the icon to sit directly in a ConstraintLayout; reassigning layoutParams
        // makes the new bias take effect.
        val layoutParams = vkIconView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.horizontalBias = when (vkIconGravity) {
            VkIconGravity.START -> 0.0f
            VkIconGravity.TEXT -> 1.0f
        }
        vkIconView.layoutParams = layoutParams
    }

    fun setVkIconMargins(margins: ItemMargins) {
        margins.apply(vkIconView)
    }

    fun setVkIconSize(@Px vkIconSize: Int) {
        setViewSize(vkIconView, vkIconSize)
    }

    fun updateTexts() {
        updateLines(presenter.getCurrentUser())
    }

    /**
     * Returns the activity cached at construction; it does not change if the context chain changes
     * later.
     */
    override fun getActivity(): FragmentActivity {
        return hostActivity
    }

    /**
     * Progress wrapping, error toasts and the fast-login dialog are all handled by the
     * external-auth delegate.
     */
    override fun <T : Any> wrapProgress(single: Single<T>): Single<T> {
        return externalAuthDelegate.wrapProgress(single)
    }

    override fun showErrorToast(error: String) {
        externalAuthDelegate.showErrorToast(error)
    }

    override fun showFastLoginDialog(user: SilentAuthInfo?) {
        externalAuthDelegate.showFastLoginDialog(user)
    }

    override fun showProgress(loading: Boolean) {
        // The transition starts before any visibility change so that the changes below are
        // animated.
        TransitionManager.beginDelayedTransition(this, transitionSet)
        // While loading, the no-user text is shown and the avatar becomes INVISIBLE, which keeps
        // its space so the layout does not jump. Ending the load only hides the wheel; texts and
        // avatar stay as they were last set.
        if (loading) {
            progressWheel.setVisible()
            updateLines(null)
            avatarImageController.view.setInvisible()
        } else {
            progressWheel.setGone()
        }
    }

    override fun showUser(user: SilentAuthInfo?) {
        TransitionManager.beginDelayedTransition(this, transitionSet)
        // Only photo100 is loaded here, while getAvatarUrl reports photo200. With no photo the
        // avatar keeps its space but is hidden.
        val photo100 = user?.photo100
        if (photo100 != null) {
            avatarImageController.view.setVisible()
            avatarImageController.load(photo100, avatarImageParams)
        } else {
            avatarImageController.view.setInvisible()
        }
        updateLines(user)
        if (user != null) {
            userShownCallback?.onUserShown(user)
        }
    }

    /**
     * With isPreview true, CUSTOM returns fixed defaults because the stored fields may not be
     * assigned yet; with false it returns the stored field, so CUSTOM keeps its current colors.
     */
    @ColorInt
    private fun resolveBgColor(buttonStyle: ButtonStyle, isPreview: Boolean): Int {
        return when (buttonStyle) {
            ButtonStyle.BLUE -> blueColor
            ButtonStyle.WHITE -> whiteColor
            ButtonStyle.CUSTOM -> if (isPreview) blueColor else bgColor
        }
    }

    @ColorInt
    private fun resolveTextColor(buttonStyle: ButtonStyle, isPreview: Boolean): Int {
        return when (buttonStyle) {
            ButtonStyle.BLUE -> whiteColor
            ButtonStyle.WHITE -> blackColor
            ButtonStyle.CUSTOM -> if (isPreview) whiteColor else textColor
        }
    }

    @ColorInt
    private fun resolveIconTint(buttonStyle: ButtonStyle, isPreview: Boolean): Int {
        return when (buttonStyle) {
            ButtonStyle.BLUE -> whiteColor
            ButtonStyle.WHITE -> blueColor
            ButtonStyle.CUSTOM -> if (isPreview) whiteColor else iconTint
        }
    }

    @ColorInt
    private fun resolveIconColor(vkIconColor: VkIconColor): Int {
        return when (vkIconColor) {
            VkIconColor.WHITE -> whiteColor
            VkIconColor.BLUE -> blueColor
        }
    }

    private fun createBackground(): Drawable {
        // The ripple is drawn in the text color; eight equal radii give four corners, each with an
        // x and a y radius.
        val rippleColor = ColorStateList.valueOf(textColor)
        val radii = FloatArray(8).apply {
            fill(bgCornerRadius)
        }
        // Only WHITE gets a 1dp border in the theme's image border color, so a white button stays
        // visible on a white backdrop; the other styles use a plain filled rounded rect.
        val contentDrawable = if (buttonStyle == ButtonStyle.WHITE) {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(bgCornerRadius)
                setColor(ColorStateList.valueOf(bgColor))
                setStroke(Screen.dp(1), context.resolveColor(R.attr.vk_image_border))
            }
        } else {
            ShapeDrawable(RoundRectShape(radii, null, null)).apply {
                this.paint.color = bgColor
            }
        }
        // The mask uses the same rounded shape, which clips the ripple to the button's corners.
        val maskDrawable = ShapeDrawable(RoundRectShape(radii, null, null)).apply {
            this.paint.color = context.getColorCompat(R.color.vk_black_alpha35)
        }
        return RippleDrawable(rippleColor, contentDrawable, maskDrawable)
    }

    /**
     * Returns null for NONE and for ACTION when no size fits; applyLineTexts treats null like
     * empty. With the base getter, NONE gives an empty string, and breakText returns 0, which is
     * >= 0, so it always fits. For example, if 'continue as' plus the name is too wide, the
     * shorter SMALL text is tried next.
     */
    private fun resolveLineText(type: LineFieldType, info: SilentAuthInfo, view: TextView): String? = when (type) {
        LineFieldType.NONE -> null
        LineFieldType.ACTION -> {
            var actionText: String? = textGetter.getActionText(context, info.firstName, info.lastName)
            // A customized text is shown as is; the default one is shrunk until it fits
            if (actionText == textGetter.getDefaultActionText(context, info.firstName)) {
                actionText = null
                for (size in ActionTextSize.values()) {
                    val sizedText = textGetter.getActionText(context, info.firstName, info.lastName, size)
                    if (fitsWidth(sizedText, view)) {
                        actionText = sizedText
                        break
                    }
                }
            }
            actionText
        }
        // A missing phone becomes an empty string before formatting.
        LineFieldType.PHONE -> textGetter.getPhoneText(context, info.phone ?: "")
    }

    private fun setViewSize(view: View, @Px size: Int) {
        // Width and height are both set, so the view becomes square; reassigning layoutParams
        // makes the view lay out again.
        view.layoutParams.width = size
        view.layoutParams.height = size
        view.layoutParams = view.layoutParams
    }

    /**
     * With a user, the second field moves up when the first is NONE or is PHONE with a null or
     * blank phone. Example: first PHONE, second ACTION, no phone gives a single ACTION line.
     * Without a user, the no-user text is shrunk the same way, and null is kept when no size fits.
     */
    private fun updateLines(info: SilentAuthInfo?) {
        if (info != null) {
            val firstField: LineFieldType
            val secondField: LineFieldType
            if (firstLineField == LineFieldType.NONE) {
                firstField = secondLineField
                secondField = LineFieldType.NONE
            } else if (firstLineField == LineFieldType.PHONE && info.phone.isNullOrBlank()) {
                firstField = secondLineField
                secondField = LineFieldType.NONE
            } else {
                firstField = firstLineField
                secondField = secondLineField
            }
            applyLineTexts(
                resolveLineText(firstField, info, firstLineView),
                resolveLineText(secondField, info, secondLineView)
            )
        } else {
            val defaultNoUserText = textGetter.getNoUserDefaultText(context)
            var noUserText: String? = textGetter.getNoUserText(context)
            // A customized no-user text skips fitting and is shown as is; a default one steps
            // through the sizes, resetting to null after each miss.
            if (noUserText == defaultNoUserText) {
                for (size in ActionTextSize.values()) {
                    noUserText = textGetter.getNoUserText(context, size)
                    if (fitsWidth(noUserText, firstLineView)) {
                        break
                    }
                    noUserText = null
                }
            }
            applyLineTexts(noUserText, null)
        }
    }

    /**
     * Three layouts: no first text hides both lines even if a second text exists; a first text
     * alone uses the one-line font, margins and size; two texts use the two-line set. Margins go
     * on textsContainer, not on the lines.
     */
    private fun applyLineTexts(firstLineText: String?, secondLineText: String?) {
        firstLineView.text = firstLineText
        secondLineView.text = secondLineText
        if (firstLineText.isNullOrEmpty()) {
            firstLineView.setGone()
            secondLineView.setGone()
        } else if (secondLineText.isNullOrEmpty()) {
            firstLineView.setVisible()
            secondLineView.setGone()
            firstLineView.setTypeface(oneLineTypeface)
            oneLineMargins.apply(textsContainer)
            firstLineView.setTextSizePixels(oneLineTextSize)
        } else {
            firstLineView.setVisible()
            secondLineView.setVisible()
            firstLineView.setTypeface(firstLineTypeface)
            secondLineView.setTypeface(secondLineTypeface)
            twoLinesMargins.apply(textsContainer)
            firstLineView.setTextSizePixels(firstLineTextSize)
            secondLineView.setTextSizePixels(secondLineTextSize)
        }
    }

    /**
     * A width of 0 means the button has not been laid out yet, so every text counts as fitting and
     * the layout callback re-fits it later.
     */
    private fun fitsWidth(text: String, view: TextView): Boolean {
        val width = this.width
        if (width == 0) {
            return true
        }
        // With WRAP_CONTENT the own width reflects the current text, so the button is measured at
        // exactly the parent's width, in both dimensions, and measuredWidth is used. With no
        // parent View, the last measured width is used.
        val buttonWidth = if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            (parent as? View)?.let {
                measure(
                    View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY)
                )
            }
            measuredWidth
        } else {
            width
        }
        // The icon and the avatar with their margins are subtracted. Example: 300px button, 28px
        // icon and avatar each with 12px margins gives 300 - 52 - 52 = 196px.
        val availableWidth = buttonWidth - (vkIconView.width + vkIconView.getMarginStart() + vkIconView.getMarginEnd()) -
                (avatarView.width + avatarView.getMarginStart() + avatarView.getMarginEnd())
        view.requestLayout()
        // breakText measures forward and returns how many characters fit in the width; the text
        // fits only when every character fits on one line.
        return view.paint.breakText(text, true, availableWidth.toFloat(), null) >= text.length
    }

    private fun applyStyle() {
        background = createBackground()
        vkIconView.imageTintList = ColorStateList.valueOf(iconTint)
        firstLineView.setTextColor(textColor)
        secondLineView.setTextColor(textColor)
        // The progress wheel follows the text color, so it stays visible on any background.
        progressWheel.barColor = textColor
    }

    private fun setLayoutCallbacks() {
        // Re-fit the texts whenever the first line changes its size
        var oldWidth = firstLineView.measuredWidth
        var oldHeight = firstLineView.measuredHeight
        // Refreshing the lines can change the first line's size and lay it out again; comparing
        // with the last size stops the loop once the size settles.
        firstLineView.doOnEachLayout {
            val newWidth = firstLineView.measuredWidth
            val newHeight = firstLineView.measuredHeight
            if (newWidth != oldWidth || newHeight != oldHeight) {
                oldWidth = newWidth
                oldHeight = newHeight
                updateLines(presenter.getCurrentUser())
            }
        }

        fun setUpGuidelines() {
            // Only widths are compared, but the offset uses the wider view's margins too. Example:
            // icon 28px with 12px margins against a 24px avatar gives 52px. The same offset goes
            // to both guidelines, which keeps the text area centred between them.
            val beginOffsetFix = if (vkIconView.width > avatarImageController.view.width) {
                vkIconView.getMarginStart() + vkIconView.width + vkIconView.getMarginEnd()
            } else {
                avatarImageController.view.getMarginStart() + avatarImageController.view.width +
                        avatarImageController.view.getMarginEnd()
            }
            startIconGuideline.setGuidelineBegin(beginOffsetFix)
            endIconGuideline.setGuidelineEnd(beginOffsetFix)
        }

        // Runs now if the icon is already laid out, otherwise once on its first layout, after
        // which the listener removes itself.
        if (ViewCompat.isLaidOut(vkIconView)) {
            setUpGuidelines()
        } else {
            vkIconView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    setUpGuidelines()
                }
            })
        }

        // The avatar gets the same check, so setUpGuidelines may run twice; each run reads both
        // views' current widths, so the last run sees both laid out.
        if (ViewCompat.isLaidOut(avatarView)) {
            setUpGuidelines()
        } else {
            avatarView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    setUpGuidelines()
                }
            })
        }
    }
}
