/*
 * Turns a set of Params into a bottom sheet dialog. Builder setters fill one Params object; create
 * hands it, the tracker and any view to a new sheet, and show adds that sheet through the
 * activity's fragment manager. onCreateDialog then builds a ModalBottomSheetDialog, fills it with
 * the rows createContent lays out, passes on the snap and intercept strategies and sets the window
 * flags. params and setCustomView are read only while the dialog is built, so both must be set
 * before onCreateDialog runs. onCancel and onDismiss hand the dialog's events on to the listeners
 * in params.
 */
package com.vk.core.ui.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.contract.ImageRequest
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.adapter.RecyclerViewState
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen

/**
 * A modal sheet that rises from the bottom of the screen: an optional icon or photo, a title and
 * a message, the caller's own view or list, and up to three buttons. Build one with Builder, or
 * subclass it and give it a view with setCustomView before onCreateDialog.
 */
open class ModalBottomSheet : BaseModalDialogFragment() {

    /** What a Builder set; a subclass keeps the defaults. */
    internal class Params {
        var title: CharSequence? = null
        var message: CharSequence? = null
        var icon: Drawable? = null
        var photo: ImageRequest? = null
        var isPhotoCircle = false
        /**
         * The button's text and the listener its click calls; null leaves the button out, and the
         * same holds for negative and action.
         */
        var positive: Pair<CharSequence, ModalDialogInterface.OnClickListener>? = null
        var negative: Pair<CharSequence, ModalDialogInterface.OnClickListener>? = null
        var action: Pair<CharSequence, ModalDialogInterface.OnClickListener>? = null
        var adapter: RecyclerView.Adapter<*>? = null
        var hasFixedSize = false
        var recyclerScrollListener: ((RecyclerViewState) -> Unit)? = null
        var onCancelListener: ModalDialogInterface.OnCancelListener? = null
        var onDismissListener: (() -> Unit)? = null
        var onShowListener: ModalDialogInterface.OnShowListener? = null
        /**
         * True drops the title row, and its separator with it, even when a title is set.
         */
        var withoutToolbar = false
        /**
         * Read only when a title row is shown: it adds a 1dp line under the title.
         */
        var separatorShadow = true
        /**
         * True draws the small drag handle at the top of the content.
         */
        var handleToolbar = true
        /**
         * A non-null snapStrategy also expands the sheet on appear, whatever this says.
         */
        var expandedOnAppear = false
        /**
         * Null falls back to 8dp on top; a null contentBottomPadding falls back to 16dp. Set
         * values are pixels, as setPadding takes them.
         */
        var contentTopPadding: Int? = null
        var contentBottomPadding: Int? = null
        @ColorInt
        var backgroundColor: Int? = null
        var snapStrategy: ContentSnapStrategy? = null
        var insetsListener: OnApplyWindowInsetsListener? = null
        var hideSystemNavBar = false
        var windowFullscreen = false
    }

    /**
     * Builder.create replaces this whole object, and a sheet made without a Builder keeps these
     * defaults.
     */
    internal var params = Params()

    private var customView: View? = null
    private var customViewFullWidth = false
    private var customViewPadding = true
    /**
     * Kept here so that a dialog built later gets the strategy in onCreateDialog.
     */
    private var interceptStrategy: ModalBottomSheetBehavior.InterceptTouchEventsStrategy? = null

    /**
     * The view the sheet shows. With fullWidth it spans the sheet's width; withPadding keeps the
     * sheet's side and bottom padding around it.
     */
    fun setCustomView(view: View, fullWidth: Boolean = false, withPadding: Boolean = true) {
        // Only stored: createContent reads these when the dialog is built, so a dialog that is
        // already showing does not change.
        customView = view
        customViewFullWidth = fullWidth
        customViewPadding = withPadding
    }

    /** Leaves drags to the sheet's content where the strategy says so. */
    fun setInterceptStrategy(strategy: ModalBottomSheetBehavior.InterceptTouchEventsStrategy) {
        // Kept for dialogs built later; the next line also updates the live dialog when there is
        // one.
        interceptStrategy = strategy
        (dialog as? ModalBottomSheetDialog)?.interceptStrategy = strategy
    }

    /** Takes the sheet away, as a click outside it would. */
    fun hide() {
        // Dismisses, and does not cancel, even after the state is saved, so onDismiss runs and
        // onCancel does not.
        dismissAllowingStateLoss()
    }

    /**
     * Each call builds a fresh view tree from params and customView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = ModalBottomSheetDialog(context, theme)
        dialog.setContentView(createContent(context, dialog))
        dialog.snapStrategy = params.snapStrategy
        dialog.interceptStrategy = interceptStrategy
        // For example, expandedOnAppear false plus a Builder.fullScreen call gives a non-null
        // snapStrategy, so this is true and onStart expands the sheet.
        dialog.expandedOnAppear = params.expandedOnAppear || params.snapStrategy != null
        // With no window, the insets listener and both flags are skipped.
        dialog.window?.let { window ->
            params.insetsListener?.let { ViewCompat.setOnApplyWindowInsetsListener(window.decorView, it) }
            if (params.windowFullscreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (params.hideSystemNavBar) {
                // Hides the navigation bar; a swipe from the edge shows it for a short while and
                // it then hides again.
                WindowCompat.getInsetsController(window, window.decorView)?.apply {
                    hide(WindowInsetsCompat.Type.navigationBars())
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
        // The listener gets this fragment as its dialog interface, not the platform dialog.
        dialog.setOnShowListener { params.onShowListener?.onShow(this) }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        // super runs first, then the caller's listener.
        super.onCancel(dialog)
        params.onCancelListener?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A cancel dismisses as well, so after a cancel this listener runs after the cancel
        // listener.
        super.onDismiss(dialog)
        params.onDismissListener?.invoke()
    }

    /**
     * Rows go into one vertical column in a fixed order: handle, icon, photo, title and separator,
     * message, custom view, list, and then the action, positive and negative buttons. Only the
     * pieces that are set add a row.
     */
    private fun createContent(context: Context, dialog: Dialog): View {
        // 16dp, used for the side margins of rows and as the default bottom padding.
        val padding = Screen.dp(16)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // No side padding on the root, so full-width rows reach the edges while other rows
            // take their margins from addRow. With the defaults this is 8dp on top and 16dp at the
            // bottom.
            setPadding(0, params.contentTopPadding ?: Screen.dp(8), 0, params.contentBottomPadding ?: padding)
            params.backgroundColor?.let { setBackgroundColor(it) }
        }
        // Rows match the parent's width and wrap their height. Unless fullWidth is set, a row gets
        // 16dp side margins and 4dp above and below.
        fun LinearLayout.addRow(view: View, fullWidth: Boolean = false, gravity: Int = Gravity.NO_GRAVITY) {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (!fullWidth) lp.setMargins(padding, Screen.dp(4), padding, Screen.dp(4))
            lp.gravity = gravity
            addView(view, lp)
        }
        // A 36x4dp bar, centred, with 8dp below it.
        if (params.handleToolbar) {
            root.addView(View(context).apply {
                setBackgroundColor(HANDLE_COLOR)
            }, LinearLayout.LayoutParams(Screen.dp(36), Screen.dp(4)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = Screen.dp(8)
            })
        }
        params.icon?.let { icon ->
            root.addRow(ImageView(context).apply { setImageDrawable(icon) }, gravity = Gravity.CENTER_HORIZONTAL)
        }
        // The photo sits in a 72dp square frame, centred.
        params.photo?.let { photo ->
            val size = Screen.dp(72)
            val frame = FrameLayout(context)
            (photo.controller.view.parent as? ViewGroup)?.removeView(photo.controller.view)
            frame.addView(photo.controller.view, FrameLayout.LayoutParams(size, size))
            // The image is drawn as a circle only when isPhotoCircle is true.
            photo.controller.load(photo.url, VKImageController.ImageParams(circle = params.isPhotoCircle))
            root.addView(frame, LinearLayout.LayoutParams(size, size).apply { gravity = Gravity.CENTER_HORIZONTAL })
        }
        // A title shows only when withoutToolbar is false and a title is set. The separator only
        // ever follows a title.
        if (!params.withoutToolbar) {
            params.title?.let { title ->
                root.addRow(TextView(context).apply {
                    text = title
                    textSize = 20f
                    setTypeface(typeface, Typeface.BOLD)
                })
                if (params.separatorShadow) {
                    root.addView(View(context).apply { setBackgroundColor(SEPARATOR_COLOR) },
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(1)))
                }
            }
        }
        params.message?.let { message ->
            root.addRow(TextView(context).apply {
                text = message
                textSize = 15f
            })
        }
        // Detached first for the same reason as the photo view, because a rebuilt dialog adds the
        // same view again.
        customView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            // Either flag gives an edge-to-edge row. For example, fullWidth=false with
            // withPadding=false still drops the margins.
            root.addRow(view, fullWidth = customViewFullWidth || !customViewPadding)
        }
        // The list is always full width and scrolls vertically.
        params.adapter?.let { adapter ->
            val recycler = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(params.hasFixedSize)
                this.adapter = adapter
            }
            // The state is reported only from onScrolled, so it stays unknown until the list first
            // scrolls or lays out.
            params.recyclerScrollListener?.let { listener ->
                recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // -1 asks about scrolling towards the top, 1 towards the bottom.
                        val up = recyclerView.canScrollVertically(-1)
                        val down = recyclerView.canScrollVertically(1)
                        listener(
                            when {
                                up && down -> RecyclerViewState.CAN_SCROLL_BOTH
                                up -> RecyclerViewState.CAN_SCROLL_TOP
                                else -> RecyclerViewState.CAN_SCROLL_BOTTOM
                            }
                        )
                    }
                })
            }
            root.addRow(recycler, fullWidth = true)
        }
        // Null buttons add nothing. A click calls the listener with which before it dismisses the
        // dialog, so the listener sees the sheet still showing.
        fun addButton(button: Pair<CharSequence, ModalDialogInterface.OnClickListener>?, which: Int) {
            button ?: return
            root.addRow(Button(context).apply {
                text = button.first
                setOnClickListener {
                    button.second.onClick(which)
                    dialog.dismiss()
                }
            })
        }
        // This call order is the on-screen order from top to bottom: action, positive, negative.
        addButton(params.action, ModalDialogInterface.BUTTON_MORE)
        addButton(params.positive, ModalDialogInterface.BUTTON_POSITIVE)
        addButton(params.negative, ModalDialogInterface.BUTTON_NEGATIVE)
        return root
    }

    /** Builds and shows a ModalBottomSheet in the activity of context. */
    open class Builder @JvmOverloads constructor(
        var context: Context,
        private val tracker: TrackingEventDelegate? = null
    ) {
        /**
         * create hands this same object to the sheet. It is not copied, so setter calls after
         * create still change that sheet until its dialog is built.
         */
        private val params = Params()
        /**
         * Passed to setCustomView in create along with fullWidthView; withPadding stays true.
         */
        private var view: View? = null
        private var fullWidthView = false

        fun setTitle(title: CharSequence?) = apply { params.title = title }

        /**
         * The resource is read through context when this is called.
         */
        fun setTitle(@StringRes title: Int) = setTitle(context.getString(title))

        fun setMessage(message: CharSequence?) = apply { params.message = message }

        fun setIcon(icon: Drawable?) = apply { params.icon = icon }

        /** The icon drawableRes, tinted with the colour that the theme gives tintAttr. */
        fun setIcon(@DrawableRes icon: Int, @AttrRes tintAttr: Int) = apply {
            // mutate keeps the tint off other users of the same drawable resource. A null drawable
            // leaves the icon out.
            params.icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, icon)?.mutate()?.also {
                it.setTint(context.resolveColor(tintAttr))
            }
        }

        fun setPhoto(request: ImageRequest, isCircle: Boolean) = apply {
            params.photo = request
            params.isPhotoCircle = isCircle
        }

        /**
         * A second call replaces the earlier button; the same holds for the negative and action
         * buttons.
         */
        fun setPositiveButton(text: CharSequence, listener: ModalDialogInterface.OnClickListener) =
            apply { params.positive = text to listener }

        fun setPositiveButton(@StringRes text: Int, listener: ModalDialogInterface.OnClickListener) =
            setPositiveButton(context.getString(text), listener)

        fun setNegativeButton(text: CharSequence, listener: ModalDialogInterface.OnClickListener) =
            apply { params.negative = text to listener }

        fun setNegativeButton(@StringRes text: Int, listener: ModalDialogInterface.OnClickListener) =
            setNegativeButton(context.getString(text), listener)

        fun setActionButton(text: CharSequence, listener: ModalDialogInterface.OnClickListener) =
            apply { params.action = text to listener }

        fun setActionButton(@StringRes text: Int, listener: ModalDialogInterface.OnClickListener) =
            setActionButton(context.getString(text), listener)

        fun setView(view: View) = apply { this.view = view }

        fun withFullWidthView() = apply { fullWidthView = true }

        @JvmOverloads
        fun setAdapter(adapter: RecyclerView.Adapter<*>, hasFixedSize: Boolean = false) = apply {
            params.adapter = adapter
            params.hasFixedSize = hasFixedSize
        }

        fun setRecyclerScrollListener(listener: (RecyclerViewState) -> Unit) =
            apply { params.recyclerScrollListener = listener }

        fun setOnCancelListener(listener: ModalDialogInterface.OnCancelListener) =
            apply { params.onCancelListener = listener }

        fun setOnDismissListener(listener: () -> Unit) = apply { params.onDismissListener = listener }

        fun setOnShowListener(listener: ModalDialogInterface.OnShowListener) =
            apply { params.onShowListener = listener }

        fun setWithoutToolbar(withoutToolbar: Boolean) = apply { params.withoutToolbar = withoutToolbar }

        fun setSeparatorShadowMode(shadow: Boolean) = apply { params.separatorShadow = shadow }

        fun setHandleToolbar(handle: Boolean) = apply { params.handleToolbar = handle }

        fun setExpandedOnAppear(expanded: Boolean) = apply { params.expandedOnAppear = expanded }

        /**
         * In pixels; it replaces the 8dp default.
         */
        fun setContentTopPadding(padding: Int) = apply { params.contentTopPadding = padding }

        fun setContentBottomPadding(padding: Int) = apply { params.contentBottomPadding = padding }

        fun setBackgroundColor(@ColorInt color: Int) = apply { params.backgroundColor = color }

        fun setOnApplyWindowInsetsListener(listener: OnApplyWindowInsetsListener) =
            apply { params.insetsListener = listener }

        fun hideSystemNavBar() = apply { params.hideSystemNavBar = true }

        fun setWindowFullscreen() = apply { params.windowFullscreen = true }

        /** Lets the sheet rise to full height, its heights measured by snapStrategy. */
        @JvmOverloads
        fun fullScreen(snapStrategy: ContentSnapStrategy? = null) = apply {
            // Any call leaves a non-null strategy, and that also makes the sheet expand on appear.
            params.snapStrategy = snapStrategy ?: com.vk.core.ui.bottomsheet.internal.PeekHeightSnapStrategy()
        }

        fun create(): ModalBottomSheet = ModalBottomSheet().also { sheet ->
            sheet.params = params
            sheet.tracker = tracker
            // The builder's view gets fullWidthView and the default padding.
            view?.let { sheet.setCustomView(it, fullWidthView) }
        }

        /** Shows the sheet under tag; null when context belongs to no FragmentActivity. */
        fun show(tag: String?): ModalBottomSheet? {
            // When context gives no FragmentActivity, no sheet is built at all.
            val activity = context.toActivitySafe() as? FragmentActivity ?: return null
            return create().also { it.show(activity.supportFragmentManager, tag) }
        }
    }

    private companion object {
        const val HANDLE_COLOR = 0x33000000
        const val SEPARATOR_COLOR = 0x1F000000
    }
}
