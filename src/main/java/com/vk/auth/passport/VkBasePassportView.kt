/*
 * Builds the passport block in code: an avatar, a text column (title, subtitle, action row) and an
 * end icon in a horizontal container, with a progress bar centred over the same frame. A subclass
 * supplies the activity, the presenter and progress wrapping. The presenter is told when the view
 * attaches and detaches, and it drives the view through showProgress, showData and showError. Each
 * of those calls update, which swaps the progress bar and the container, picks the loading or
 * normal top margins, and stores the error flag that decides whether a tap on the action retries
 * or opens management. Shown data goes to OldPassportDelegate, which init builds with this view
 * and the avatar controller.
 */
package com.vk.auth.passport

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.vk.auth.common.R
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.bridges.getSuperappImage
import com.vk.toggle.FeatureManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The passport block: the signed-in user's avatar, name and contact, and an action row (with the
 * security warning when there is one). The look comes from a [PassportCustomization] that the
 * delegate of the shown data applies; while data loads a progress bar stands in its place, and a
 * failed load shows the error with the action as a retry.
 */
abstract class VkBasePassportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VkPassportContract.View {

    /** The colours, sizes and margins of the block, applied by the data's delegate. */
    class PassportCustomization(
        val titleFontFamily: Typeface?,
        val subtitleFontFamily: Typeface?,
        val actionFontFamily: Typeface?,
        val titleFontSize: Float,
        val subtitleFontSize: Float,
        val actionFontSize: Float,
        val titleTextColor: Int,
        val subtitleTextColor: Int,
        val actionTextColor: Int,
        val avatarSize: Int,
        val avatarMarginEnd: Int,
        val subtitleMarginTop: Int,
        val actionMarginTop: Int,
        val containerMarginSide: Int,
        val containerMarginTopBottom: Int,
        val actionBgPadding: Int,
        val actionBg: Drawable?,
        val subtitleLoadingMarginTop: Int,
        val actionLoadingMarginTop: Int,
        val endIcon: Drawable?,
        /** 0: no colour given. */
        val endIconColor: Int
    )

    /**
     * Its view becomes the first child of container and is handed to OldPassportDelegate in init;
     * updateAvatarLayout sizes it.
     */
    private val avatarController = getSuperappImage().factory.create(context)
    private val titleView = TextView(context).apply { id = R.id.vk_passport_title }
    private val subtitleView = TextView(context).apply { id = R.id.vk_passport_subtitle }
    /**
     * The start icon, action subtext and action icon start gone; the icon setters below set only
     * drawable and tint, never visibility.
     */
    private val startIconView = ImageView(context).apply { id = R.id.vk_passport_start_icon; setGone() }
    private val actionView = TextView(context)
    private val actionSubtextView = TextView(context).apply { id = R.id.vk_passport_action_subtext; setGone() }
    private val actionIconView = ImageView(context).apply { id = R.id.vk_passport_action_icon; setGone() }
    /**
     * Starts visible but empty; only the endIcon setter changes its visibility, hiding it for a
     * null drawable.
     */
    private val endIconView = ImageView(context)
    private val actionRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val textColumn = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Horizontal row of avatar, text column and end icon; update hides it while loading.
     */
    private val container = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    /**
     * Starts gone, so the container shows until update is called with isLoading true.
     */
    private val progressView = ProgressBar(context).apply { setGone() }

    /**
     * Initialized before init runs, whose last step passes it to the delegate's setupView.
     */
    private val customization: PassportCustomization = defaultCustomization(context)

    private val oldPassportDelegate: OldPassportDelegate

    /** Shows the dashboards of the new passport when its feature is on too. */
    var useNewPassport: Boolean = false

    /**
     * A property initializer stores its value without running the setter, so these defaults leave
     * the views' own typeface, size, colour and padding untouched until a setter is actually
     * called.
     */
    var titleFontFamily: Typeface? = null
        set(value) { field = value; titleView.typeface = value }
    var subtitleFontFamily: Typeface? = null
        set(value) { field = value; subtitleView.typeface = value }
    var actionFontFamily: Typeface? = null
        set(value) { field = value; actionView.typeface = value }
    /**
     * Sizes are applied in pixel units, so callers pass pixel values rather than sp.
     */
    var titleFontSize: Float = 0f
        set(value) { field = value; titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }
    var subtitleFontSize: Float = 0f
        set(value) { field = value; subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }
    var actionFontSize: Float = 0f
        set(value) { field = value; actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }
    var titleTextColor: Int = 0
        set(value) { field = value; titleView.setTextColor(value) }
    var subtitleTextColor: Int = 0
        set(value) { field = value; subtitleView.setTextColor(value) }
    var actionTextColor: Int = 0
        set(value) { field = value; actionView.setTextColor(value) }
    /**
     * Both avatar setters rebuild the layout params from the current size and margin, so the order
     * in which they are set doesn't matter.
     */
    var avatarSize: Int = 0
        set(value) { field = value; updateAvatarLayout() }
    var avatarMarginEnd: Int = 0
        set(value) { field = value; updateAvatarLayout() }
    /**
     * Applied through update(false, false), which also shows the container, hides the progress and
     * clears the loading and error flags.
     */
    var subtitleMarginTop: Int = 0
        set(value) { field = value; update(false, false) }
    var actionMarginTop: Int = 0
        set(value) { field = value; update(false, false) }
    /**
     * Applied as the container's left and right padding, keeping its top and bottom padding; the
     * next setter does the reverse.
     */
    var containerMarginSide: Int = 0
        set(value) { field = value; container.setPadding(value, container.paddingTop, value, container.paddingBottom) }
    var containerMarginTopBottom: Int = 0
        set(value) { field = value; container.setPadding(container.paddingLeft, value, container.paddingRight, value) }
    var actionBgPadding: Int = 0
        set(value) { field = value; actionView.setPadding(value, value, value, value) }
    var actionBackground: Drawable? = null
        set(value) { field = value; actionView.background = value }
    /**
     * No setter: the loading margins take effect only at the next update with isLoading true.
     */
    var subtitleLoadingMarginTop: Int = 0
    var actionLoadingMarginTop: Int = 0
    var endIcon: Drawable? = null
        set(value) { field = value; endIconView.setImageDrawable(value); endIconView.setVisibleOrGone(value != null) }
    var endIconColor: Int = 0
        /**
         * The JVM name keeps this setter from clashing with the setEndIconColor(Int) function
         * below, which would otherwise compile to the same signature.
         */
        @JvmName("setEndIconColorValue")
        set(value) { field = value; endIconView.setColorFilter(value) }

    private var loading = false
    /**
     * Set only by update; onActionClick reads it to choose between retry and manage.
     */
    private var error = false

    /**
     * Every property above is initialized before this block runs, because Kotlin runs initializers
     * and init blocks in declaration order.
     */
    init {
        val avatarView = avatarController.view
        container.addView(avatarView)
        textColumn.addView(titleView)
        textColumn.addView(subtitleView)
        actionRow.addView(startIconView)
        actionRow.addView(actionView)
        actionRow.addView(actionSubtextView)
        actionRow.addView(actionIconView)
        textColumn.addView(actionRow)
        // Zero width with weight 1 makes the text column take the width left between the avatar
        // and the end icon.
        container.addView(textColumn, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        container.addView(endIconView)
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The progress bar sits centred over the same frame; update keeps exactly one of it and
        // the container visible.
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Initial label; showError replaces it with the retry text.
        actionView.setText(R.string.vk_passport_manage)
        actionView.setOnClickListener { onActionClick() }
        oldPassportDelegate = OldPassportDelegate(this, avatarController)
        // Runs last, after every child view has been added.
        oldPassportDelegate.setupView(customization)
    }

    abstract fun getActivity(): FragmentActivity

    abstract fun getPresenter(): VkPassportContract.Presenter

    /**
     * A subclass wraps a request with its own progress display; one overload takes a Single, the
     * other an Observable.
     */
    abstract fun <T : Any> wrapProgress(single: Single<T>): Single<T>

    abstract fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T>

    /** Shows or hides the progress of a request the block runs. */
    abstract fun showProgress(show: Boolean)

    /** The data is on screen. */
    protected open fun onDataShowed() = Unit

    /** The flow type the stats of the block's actions carry (the security warning level). */
    open fun setFlowTypeField(flowType: String?) = Unit

    open fun setFlowServiceName(flowService: String) = Unit

    /** The security warning is offered when its feature is on. */
    fun isSecurityInfoFeatureAvailable(): Boolean = FeatureManager.isFeatureEnabled(SecurityInfoFeature)

    protected fun isProfileDashboardFeatureEnabled(): Boolean = FeatureManager.isFeatureEnabled(ProfileDashboardFeature)

    /** Loads through [model]; [updateData]: at once. */
    fun setModel(model: VkPassportContract.Model, updateData: Boolean) {
        // Always passes force = false to the presenter.
        getPresenter().setModel(model, updateData, false)
    }

    fun setStartIcon(icon: Drawable?) = startIconView.setImageDrawable(icon)

    fun setStartIconColor(color: Int) = startIconView.setColorFilter(color)

    fun setActionIcon(icon: Drawable?) = actionIconView.setImageDrawable(icon)

    fun setActionIconColor(color: Int) = actionIconView.setColorFilter(color)

    /**
     * Goes through the endIconColor property, so the stored value and the tint stay in step.
     */
    fun setEndIconColor(color: Int) {
        endIconColor = color
    }

    fun setActionText(text: String) {
        actionView.text = text
    }

    /** Lays the block out for loading ([isLoading]), a failed load ([isError]) or its data. */
    fun update(isLoading: Boolean, isError: Boolean) {
        // The error flag lasts until the next update call; showProgress and showData both clear
        // it.
        loading = isLoading
        error = isError
        progressView.setVisibleOrGone(isLoading)
        container.setVisibleOrGone(!isLoading)
        // setTopMargin does nothing for a view without LinearLayout params; subtitleView and
        // actionRow got such params when init added them to textColumn.
        setTopMargin(subtitleView, if (isLoading) subtitleLoadingMarginTop else subtitleMarginTop)
        setTopMargin(actionRow, if (isLoading) actionLoadingMarginTop else actionMarginTop)
    }

    /**
     * This is the View contract's progress call, separate from the abstract showProgress(Boolean)
     * that a subclass implements.
     */
    override fun showProgress() {
        update(true, false)
    }

    override fun showData(data: VkPassportContract.PassportData) {
        update(false, false)
        // A NewPassport is reduced to an OldPassport of its connect profile and token; its VK Pay,
        // Combo and security dashboards are not passed on here. When connect isn't WithProfile,
        // old is null and the delegate is skipped, but onDataShowed still runs.
        val old = when (data) {
            is VkPassportContract.PassportData.OldPassport -> data
            is VkPassportContract.PassportData.NewPassport ->
                (data.data.connect as? VkPassportContract.VkConnectDashboard.WithProfile)
                    ?.let { VkPassportContract.PassportData.OldPassport(it.profile, data.superappToken) }
        }
        old?.let(oldPassportDelegate::showData)
        onDataShowed()
    }

    override fun showError(error: Throwable) {
        // update(false, true) sets the error flag, so the next tap on the action calls
        // onRetryLoadClick.
        update(false, true)
        titleView.text = VkAuthErrorsUtils.getDetailedError(context, error).text
        subtitleView.setGone()
        actionView.setText(R.string.retry)
    }

    private fun onActionClick() {
        // Example: after showError the error flag is true and a tap retries; after showData it is
        // false and the same tap calls onManageClick.
        if (error) getPresenter().onRetryLoadClick() else getPresenter().onManageClick()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter is told after the view attaches and, below, before it detaches, so both
        // calls happen while the view is still in the window.
        getPresenter().onAttachView()
    }

    override fun onDetachedFromWindow() {
        getPresenter().onDetachView()
        super.onDetachedFromWindow()
    }

    private fun updateAvatarLayout() {
        // Replaces the params outright, so any other margin on the avatar is dropped; LinearLayout
        // params fit because the avatar's parent is container.
        avatarController.view.layoutParams = LinearLayout.LayoutParams(avatarSize, avatarSize).apply { marginEnd = avatarMarginEnd }
    }

    private fun setTopMargin(view: View, margin: Int) {
        val params = (view.layoutParams as? LinearLayout.LayoutParams) ?: return
        params.topMargin = margin
        view.layoutParams = params
    }

    /**
     * Wraps one feature key for FeatureManager; isSecurityInfoFeatureAvailable reads it.
     */
    private object SecurityInfoFeature : FeatureManager.FeatureType {
        override val key = "sak_passport_security_info"
        override fun hasFeatureEnabled() = FeatureManager.hasFeatureEnabled(this)
        override fun observeFeatureEnabled(): Observable<Boolean> = FeatureManager.observeFeatureEnabled(this)
    }

    /**
     * Read by isProfileDashboardFeatureEnabled.
     */
    private object ProfileDashboardFeature : FeatureManager.FeatureType {
        override val key = "sak_passport_profile_dashboard"
        override fun hasFeatureEnabled() = FeatureManager.hasFeatureEnabled(this)
        override fun observeFeatureEnabled(): Observable<Boolean> = FeatureManager.observeFeatureEnabled(this)
    }

    private companion object {
        /**
         * Colours come from the theme attributes of context. The loading top margins here are
         * Screen.dp(6) for the subtitle and Screen.dp(8) for the action row, against Screen.dp(2)
         * and Screen.dp(4) when not loading.
         */
        fun defaultCustomization(context: Context) = PassportCustomization(
            titleFontFamily = null,
            subtitleFontFamily = null,
            actionFontFamily = null,
            titleFontSize = Screen.sp(16).toFloat(),
            subtitleFontSize = Screen.sp(14).toFloat(),
            actionFontSize = Screen.sp(14).toFloat(),
            titleTextColor = VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary),
            subtitleTextColor = VkThemeHelperBase.resolveColor(context, R.attr.vk_text_secondary),
            actionTextColor = VkThemeHelperBase.resolveColor(context, R.attr.vk_accent),
            avatarSize = Screen.dp(48),
            avatarMarginEnd = Screen.dp(12),
            subtitleMarginTop = Screen.dp(2),
            actionMarginTop = Screen.dp(4),
            containerMarginSide = Screen.dp(16),
            containerMarginTopBottom = Screen.dp(12),
            actionBgPadding = 0,
            actionBg = null,
            subtitleLoadingMarginTop = Screen.dp(6),
            actionLoadingMarginTop = Screen.dp(8),
            endIcon = null,
            endIconColor = 0
        )
    }
}
