/*
 * Switches the toolbar between a default look and a custom image theme. It animates the theme
 * image and blends the toolbar title, spinner icon and search icon colours from old values to new
 * ones. updateTheme uses the incoming theme and the isThemeOn flag to decide whether to return
 * early, repaint at once, or post startThemeChange to the main thread after a delay.
 * startThemeChange calls syncThemeState, which writes the flag into the configuration and reads
 * the new target colours. It then animates from the "from" colours to those targets once the
 * action bar's custom view has been laid out.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.theme.CustomTheme
import ru.pelraro.portal.kit.theme.DefaultTheme
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.fragments.tutorial.onAnimationEnd
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.interpolate

/**
 * A defaultThemeState of false makes the next CustomTheme update that arrives while the theme is
 * already on repaint the toolbar directly instead of only refreshing status bar icons; that
 * repaint then sets it to true.
 */
@LogConfig(logLevel = Level.D, logTag = "ThemeToolbarAnimator")
class ThemeToolbarAnimator(
    private val activity: FragmentActivity,
    private val statusBarManager: StatusBarIconManager,
    private val configuration: ThemeToolbarConfiguration,
    private val themeImageView: ThemeImageView,
    private val actionBar: ActionBar,
    private val toolbarManager: ToolbarManager,
    private var defaultThemeState: Boolean,
    private val isTwoPaneUi: Boolean,
    private val drawerDelegate: DrawerDelegate,
    currentTheme: ThemeBean?,
    private var isThemeOn: Boolean,
    private val useDefaultSearchIcon: Boolean
) {

    /**
     * While this is null, the theme flag is not forwarded to a backdrop, and updateStatusBarIcons
     * uses the rule that ignores backdrop state.
     */
    private var backDropDelegate: BackDropDelegate? = null
    /**
     * Holds only the most recently posted theme change; the DefaultTheme branch of updateTheme is
     * the only place that cancels it.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the delayed startThemeChange touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The "from" values are the colours and icon currently shown; each animation frame blends from
     * these toward the "to" values.
     */
    private var textColorFrom: Int = configuration.textColor
    private var spinnerIconColorFrom: Int = configuration.spinnerIconColor
    private var searchIconColorFrom: Int = configuration.searchIconColor
    private var searchIconResFrom: Int = configuration.searchIconRes

    /**
     * The targets start equal to the "from" values, so an animation run before any syncThemeState
     * leaves the colours unchanged.
     */
    private var textColorTo: Int = textColorFrom
    private var spinnerIconColorTo: Int = spinnerIconColorFrom
    private var searchIconColorTo: Int = searchIconColorFrom
    private var searchIconResTo: Int = searchIconResFrom

    init {
        // Runs only when a theme with an image is supplied: the image is shown without animation
        // and the target colours are applied directly, with no delay.
        currentTheme?.image?.let {
            syncThemeState()
            themeImageView.setImageWithAnimation(it, false)
            applyThemeToCustomView()
        }
    }

    /**
     * Only the flag is saved; colours and images are rebuilt from it later.
     */
    fun saveState(outState: Bundle) {
        outState.putBoolean(EXTRA_THEME_ON, isThemeOn)
    }

    fun restoreState(inState: Bundle?) {
        // A null bundle or a missing key both give false; restoring does not repaint anything by
        // itself.
        isThemeOn = inState?.getBoolean(EXTRA_THEME_ON) ?: false
    }

    fun setBackDropDelegate(backDropDelegate: BackDropDelegate?) {
        this.backDropDelegate = backDropDelegate
    }

    private fun findFolderNameView(customView: View): TextView? {
        val spinner = customView.findViewById<Spinner>(R.id.spinner)
        // Two toolbar layouts are supported: one whose folder name sits inside the spinner's
        // selected view, and one with a plain folder name view.
        return if (spinner != null) {
            // Until the spinner has a selected view, selectedView is null and no folder name view
            // is returned.
            spinner.selectedView?.findViewById(R.id.folder_name)
        } else {
            customView.findViewById(R.id.toolbar_folder_name)
        }
    }

    /**
     * DefaultTheme while on: stop the image animation, drop the pending change, clear the flag,
     * then post a new change. DefaultTheme while off: only refresh icons. CustomTheme while on:
     * swap the image now without posting. CustomTheme while off: set the flag and post a change.
     */
    fun updateTheme(bean: ThemeBean) {
        log.d("updateTheme requested")
        when (bean) {
            is DefaultTheme -> {
                if (isThemeOn) {
                    log.d("updateTheme with DEFAULT state - stop animation")
                    updateStatusBarIcons()
                    themeImageView.cancelAnimations()
                    // Removed through the handler that posted it: callbacks are matched by Handler
                    // instance as well as by runnable.
                    pendingRunnable?.let { runnable ->
                        handler.removeCallbacks(runnable)
                    }
                    // The flag is cleared after updateStatusBarIcons, so that call still sees the
                    // old value; the posted startThemeChange recomputes the icons with false.
                    isThemeOn = false
                } else {
                    updateStatusBarIcons()
                    // Already in the default state, so there are no colours to animate.
                    return
                }
            }
            is CustomTheme -> when {
                isThemeOn -> {
                    log.d("updateTheme with CUSTOM state - stop animation")
                    themeImageView.cancelAnimations()
                    // defaultThemeState is passed as the image animation flag, so the first update
                    // after construction with it false swaps the image with that flag false.
                    themeImageView.setImageWithAnimation(bean.image, defaultThemeState)
                    when (defaultThemeState) {
                        true -> updateStatusBarIcons()
                        false -> {
                            log.d("update header on rotation")
                            syncThemeState()
                            updateStatusBarIcons()
                            applyThemeToCustomView()
                            // Set once, so later CustomTheme updates while on only refresh icons.
                            defaultThemeState = true
                        }
                    }
                    // A custom theme that is already on never posts a delayed colour change.
                    return
                }
                else -> isThemeOn = true
            }
        }
        // Example: a DefaultTheme arrives while the theme is on; the flag becomes false and, 600
        // ms later, startThemeChange animates the colours toward the default targets.
        Runnable { startThemeChange(bean) }.let {
            handler.postDelayed(it, 600)
            pendingRunnable = it
        }
    }

    private fun syncThemeState() {
        // The flag is written to the configuration before the targets are read, so the captured
        // targets reflect whatever the configuration derives from the new flag.
        configuration.isThemeOn = isThemeOn
        backDropDelegate?.setThemeOn(isThemeOn)
        textColorTo = configuration.textColor
        spinnerIconColorTo = configuration.spinnerIconColor
        searchIconColorTo = configuration.searchIconColor
        searchIconResTo = configuration.searchIconRes
        // The toolbar is set up again before the status bar icons are refreshed.
        toolbarManager.setupToolbar()
        updateStatusBarIcons()
    }

    private fun updateStatusBarIcons() {
        // In backdrop state 3, only the system dark theme setting decides the icon style.
        val darkModeOn = if (backDropDelegate?.getBackDropState() == 3) {
            DarkThemeUtils.isDarkThemeEnabled(activity)
        } else {
            // && binds tighter than ||. Example: theme off, dark theme enabled, two-pane UI gives
            // false, while theme on gives true whatever the other values are.
            isThemeOn || DarkThemeUtils.isDarkThemeEnabled(activity) && !isTwoPaneUi
        }
        if (drawerDelegate.isDrawerLocked) {
            statusBarManager.setLightIcon(BACKDROP_HANDLER, darkModeOn)
        } else {
            statusBarManager.setLightIcon(BACKDROP_HANDLER, darkModeOn)
        }
    }

    companion object {
        /**
         * Bundle key used by saveState and restoreState.
         */
        private const val EXTRA_THEME_ON = "extra_is_theme_on"

        /**
         * Key under which this class sets the light-icon state on the status bar manager.
         */
        private const val BACKDROP_HANDLER = "backdrop"

        private val log = Log.getLog(ThemeToolbarAnimator::class.java)

        /**
         * Declared as an extension so the delayed runnable can reach private state through the
         * companion. Static for ThemeApplyRunnable.
         */
        @JvmStatic
        fun ThemeToolbarAnimator.startThemeChange(themeBean: ThemeBean) {
            log.d("Is ThemeOn: $isThemeOn")
            // The image animation is cancelled before syncing, so the new image animation starts
            // from a stopped state.
            themeImageView.cancelAnimations()
            syncThemeState()
            themeImageView.setImageWithAnimation(themeBean.image, true)

            // Without a custom view, only the image changes; the colours are left as they are.
            actionBar.customView?.let { customView ->
                if (!ViewCompat.isLaidOut(customView) || customView.isLayoutRequested)
                    // When the view is not laid out yet, the colour animation is deferred to its
                    // next layout; the listener removes itself so it runs only once.
                    customView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            animateThemeColors(findFolderNameView(view), view.findViewById(R.id.spinner_icon), view.findViewById(R.id.icon_search))
                        }
                    })
                else {
                    animateThemeColors(findFolderNameView(customView), customView.findViewById(R.id.spinner_icon), customView.findViewById(R.id.icon_search))
                }
            }
        }

        private fun ThemeToolbarAnimator.animateThemeColors(titleTextView: TextView?, filterView: ImageView?, searchIconView: ImageView) {
            // A 0 to 1 float animator whose update listener blends every colour using the
            // fraction.
            val colorAnimator = ValueAnimator.ofFloat(0F, 1F).applyThemeAnimator(this, titleTextView, searchIconView, filterView)

            // Each completed run moves the "from" values up to the current targets, so the next
            // animation starts from the colors now on screen.
            colorAnimator.onAnimationEnd {
                textColorFrom = textColorTo
                spinnerIconColorFrom = spinnerIconColorTo
                searchIconColorFrom = searchIconColorTo
                searchIconResFrom = searchIconResTo
            }
            // The animator is started before the icon resource is swapped, so the search icon
            // image changes at once rather than over time.
            colorAnimator.start()
            if (!useDefaultSearchIcon) {
                searchIconView.setImageResource(searchIconResTo)
            }
        }

        /**
         * Attaches the colour update listener and returns the same animator so calls can be
         * chained.
         */
        private fun ValueAnimator.applyThemeAnimator(toolbarAnimator: ThemeToolbarAnimator, titleTextView: TextView?, searchIconView: ImageView, filterView: ImageView?): ValueAnimator {
            addUpdateListener { animation ->
                interpolateColors(this, titleTextView, toolbarAnimator, searchIconView, filterView, animation)
            }
            return this
        }

        /** One step of the colour animation; static for ThemeAnimatorUpdateListener. */
        @JvmStatic
        fun interpolateColors(animator: ValueAnimator, titleTextView: TextView?, toolbarAnimator: ThemeToolbarAnimator,
                              searchIconView: ImageView, filterView: ImageView?, animation: ValueAnimator) {
            // Sets the interpolator on every frame; animator and animation are the same instance
            // when the update comes from applyThemeAnimator.
            animator.interpolator = AccelerateInterpolator()
            // The animated value runs from 0 to 1 and is passed together with the 0 to 1 range to
            // interpolate.
            val fraction = animation.animatedValue as Float

            // The title is skipped when findFolderNameView found nothing, for example while the
            // spinner has no selected view.
            titleTextView?.also {
                it.setTextColor(interpolate(toolbarAnimator.textColorFrom, toolbarAnimator.textColorTo, 0F, 1F, fraction))
            }

            // The search icon is tinted only in default-icon mode; otherwise animateThemeColors
            // replaces its image resource instead.
            if (toolbarAnimator.useDefaultSearchIcon) {
                searchIconView.setColorFilter(interpolate(toolbarAnimator.searchIconColorFrom, toolbarAnimator.searchIconColorTo, 0F, 1F, fraction))
            }

            filterView?.also {
                it.setColorFilter(interpolate(toolbarAnimator.spinnerIconColorFrom, toolbarAnimator.spinnerIconColorTo, 0F, 1F, fraction))
            }
        }
    }

    private fun applyThemeToCustomView() {
        // Applies the target colours and icon with no animation, using the same laid-out check as
        // startThemeChange.
        actionBar.customView?.let { customView ->
            if (!ViewCompat.isLaidOut(customView) || customView.isLayoutRequested)
                customView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        findFolderNameView(view)?.setTextColor(textColorTo)
                        if (useDefaultSearchIcon) {
                            view.findViewById<ImageView>(R.id.icon_search)?.setColorFilter(searchIconColorTo)
                        } else {
                            view.findViewById<ImageView>(R.id.icon_search)?.setImageResource(searchIconResTo)
                        }
                        view.findViewById<ImageView>(R.id.spinner_icon)?.setColorFilter(spinnerIconColorTo)
                        // Copying the targets into the "from" values makes the next animation
                        // start from what was just drawn.
                        textColorFrom = textColorTo
                        spinnerIconColorFrom = spinnerIconColorTo
                        searchIconResFrom = searchIconResTo
                        searchIconColorFrom = searchIconColorTo
                    }
                })
            else {
                // This is the path for a view that is already laid out; it matches the listener
                // body above.
                findFolderNameView(customView)?.setTextColor(textColorTo)
                if (useDefaultSearchIcon) {
                    customView.findViewById<ImageView>(R.id.icon_search)?.setColorFilter(searchIconColorTo)
                } else {
                    customView.findViewById<ImageView>(R.id.icon_search)?.setImageResource(searchIconResTo)
                }
                customView.findViewById<ImageView>(R.id.spinner_icon)?.setColorFilter(spinnerIconColorTo)
                textColorFrom = textColorTo
                spinnerIconColorFrom = spinnerIconColorTo
                searchIconResFrom = searchIconResTo
                searchIconColorFrom = searchIconColorTo
            }
        }
    }

}
