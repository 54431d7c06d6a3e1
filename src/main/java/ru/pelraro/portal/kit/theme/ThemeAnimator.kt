/*
 * Switches between the default and a custom theme by pushing the on/off state to the backdrop, an
 * internal listener, the host's theme listeners and the status bar icons, then animating three
 * colors. setTheme picks the path, and most changes post a delayed Runnable that calls
 * notifyThemeChanged and startColorAnimation, whose frames go through applyColors. themeOn is the
 * shared state: it sets the color direction in buildColorPairs, is written by saveState and is
 * read back from the Bundle given to the constructor.
 */
package ru.pelraro.portal.kit.theme

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.backdrop.argbEvaluate
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.utils.DarkThemeUtils

class ThemeAnimator(
    private val activity: FragmentActivity,
    private val statusBarManager: StatusBarIconManager,
    private val backDropDelegate: BackDropDelegate,
    private val themeImageView: ThemeImageView,
    savedInstanceState: Bundle?,
    private val twoPaneUi: Boolean,
    private val navigator: BottomSheetNavigator,
    private val internalThemeChangeListener: InternalThemeChangeListener,
    private val appHost: InternalAppHost
) {

    /**
     * Whether the custom theme is applied; setTheme changes it before the delayed switch runs, so
     * it already holds the target state while the switch waits.
     */
    private var themeOn = false
    /**
     * The last Runnable posted by setTheme, kept so a later DefaultTheme call can remove it from
     * handler before it fires.
     */
    private var pendingRunnable: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True when the activity started without saved state; after a restore it is false, so the
     * first CustomTheme call with themeOn already true applies the state at once.
     */
    private var firstLaunch = false

    /**
     * These six initial values are placeholders; init overwrites all of them from resources before
     * any other method reads them.
     */
    private var customColor1: Int = 0
    private var customColor2: Int = 0
    private var customColor3: Int = 0

    private var defaultColor1: Int = customColor1
    private var defaultColor2: Int = defaultColor1
    private var defaultColor3: Int = customColor3

    init {
        firstLaunch = savedInstanceState == null
        restoreState(savedInstanceState)

        with(activity.resources) {
            customColor1 = getColor(R.color.e)
            customColor2 = getColor(R.color.g)
            customColor3 = getColor(R.color.i)
            defaultColor1 = getColor(R.color.f)
            defaultColor2 = getColor(R.color.h)
            defaultColor3 = getColor(R.color.j)
        }
    }

    /**
     * Pairs each start color with its end color by index. With themeOn false, pair 0 runs from
     * defaultColor1 to customColor1; with themeOn true the direction reverses.
     */
    private fun buildColorPairs(): List<Pair<Int, Int>> {
        // first three entries are the start colors, last three the end colors
        val colors = if (!themeOn) {
            listOf(
                defaultColor1, defaultColor2, defaultColor3,
                customColor1, customColor2, customColor3
            )
        } else {
            listOf(
                customColor1, customColor2, customColor3,
                defaultColor1, defaultColor2, defaultColor3
            )
        }
        return listOf(
            colors[0] to colors[3],
            colors[1] to colors[4],
            colors[2] to colors[5]
        )
    }

    /**
     * Pushes the current themeOn to every consumer, with the status bar last so it is recomputed
     * after the others.
     */
    private fun notifyThemeChanged(themeListeners: CopyOnWriteArrayList<ThemeChangeListener>) {
        backDropDelegate.setThemeOn(themeOn)
        internalThemeChangeListener.onThemeChanged(isOn = themeOn)
        themeListeners.forEach { it.onThemeChanged(isOn = themeOn) }
        updateStatusBar()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // A null Bundle and a missing key both leave the theme off.
        themeOn = savedInstanceState?.getBoolean(EXTRA_IS_THEME_ON) ?: false
    }

    private fun updateStatusBar() {
        // When the backdrop state is 3, only the system dark setting counts. Otherwise the icons
        // are light unless the theme is off and either dark mode is off or the UI is two-pane, so
        // theme off, dark mode on and one pane gives true.
        val state = when {
            backDropDelegate.getBackDropState() == 3 -> DarkThemeUtils.isDarkThemeEnabled(activity)
            !themeOn && (!DarkThemeUtils.isDarkThemeEnabled(activity) || twoPaneUi) -> false
            else -> true
        }
        // While either drawer is added, the value is only stored, not applied.
        if (navigator.isDrawerAdded("account_drawer") ||
            navigator.isDrawerAdded("folders_drawer")
        ) {
            statusBarManager.storeLightIcon("backdrop", state)
        } else {
            statusBarManager.setLightIcon("backdrop", state)
        }
    }

    /**
     * Animates a fraction from 0 to 1 and recolors on each frame; the pairs are built once, so a
     * later themeOn change does not redirect a running animation.
     */
    private fun startColorAnimation(themeListeners: CopyOnWriteArrayList<ThemeChangeListener>) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        val pairs = buildColorPairs()
        animator.addUpdateListener {
            animator.interpolator = AccelerateInterpolator()
            applyColors(pairs, it.animatedValue as Float, themeListeners)
        }
        animator.start()
    }

    private fun applyColors(
        pairs: List<Pair<Int, Int>>,
        value: Float,
        themeListeners: List<ThemeChangeListener>
    ) {
        // Blends each pair at the fraction through argbEvaluate and unpacks three results, one for
        // each of the three pairs.
        val (color1, color2, color3) = pairs.map { (color1, color2) ->
            argbEvaluate(color1, color2, value)
        }
        // The internal listener gets only the progress; the host listeners get the blended colors.
        internalThemeChangeListener.onAnimationProgress(value)
        themeListeners.forEach {
            it.onColorsChanged(color1, color2, color3)
        }
    }

    /**
     * Jumps straight to fraction 1 for the current direction, with no animation.
     */
    private fun applyFinalColors(themeListeners: List<ThemeChangeListener>) {
        applyColors(buildColorPairs(), 1f, themeListeners)
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(EXTRA_IS_THEME_ON, themeOn)
    }

    /**
     * A late listener is brought up to date with the current state and the end colors; null is
     * ignored.
     */
    fun attachListener(themeListener: ThemeChangeListener?) {
        themeListener?.let {
            themeListener.onThemeChanged(isOn = themeOn)
            applyFinalColors(mutableListOf(it))
        }
    }

    fun setTheme(bean: ThemeBean) {
        val themeListeners = appHost.getThemeChangeListeners()
        // DefaultTheme while off and CustomTheme while on return early; any other case falls
        // through to the delayed Runnable below.
        when (bean) {
            is DefaultTheme -> {
                updateStatusBar()
                if (themeOn.not()) return
                themeImageView.cancelAnimations()
                // Drops a switch that is still waiting in handler before the theme is turned off.
                pendingRunnable?.let {
                    handler.removeCallbacks(it)
                }
                themeOn = false
            }
            is CustomTheme -> {
                // Already on, so only the image changes. After a restore, listeners are notified
                // and the colors snap once, then firstLaunch is set so later calls only refresh
                // the status bar.
                if (themeOn) {
                    themeImageView.cancelAnimations()
                    themeImageView.setImageWithAnimation(bean.image, firstLaunch)
                    if (!firstLaunch) {
                        notifyThemeChanged(themeListeners)
                        applyFinalColors(themeListeners)
                        firstLaunch = true
                    } else updateStatusBar()
                    return
                } else themeOn = true
            }
        }
        // Runs after THEME_SETUP_DELAY (600 ms): it broadcasts the new state, then animates the
        // image and the colors.
        val runnable = Runnable {
            themeImageView.cancelAnimations()
            notifyThemeChanged(themeListeners)
            themeImageView.setImageWithAnimation(bean.image, true)
            startColorAnimation(themeListeners)
        }
        handler.postDelayed(runnable, THEME_SETUP_DELAY)
        pendingRunnable = runnable
    }

    companion object {

        private const val THEME_SETUP_DELAY = 600L
        private const val EXTRA_IS_THEME_ON = "extra_is_theme_on"
    }
}
