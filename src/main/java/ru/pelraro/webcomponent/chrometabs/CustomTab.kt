/*
 * Opens one URL either in a Custom Tab tied to a detected provider package or in a plain
 * ACTION_VIEW intent, depending on an open mode that is set explicitly or taken from
 * CustomTabConfiguration's provider on first use. open() starts the activity directly, while
 * createIntent() builds the matching Intent without starting it. Both Custom Tab paths share
 * configureBuilder for toolbar colour, share button, copy and open-in menu items, close icon and
 * animations, and every intent gets the same intentFlags. Failures are not thrown; they go to the
 * configured error processors, tagged with the mode that failed.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.net.toUri
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.utils.PackageManagerUtils

class CustomTab(private val url: String) {

    /**
     * Null means no mode has been chosen yet. The first open() or createIntent() call fills it
     * from the provider and keeps it, so later provider changes do not affect this instance.
     */
    private var openMode: OpenMode? = null
    /**
     * Added with addFlags to every intent this class builds. The default 0 adds nothing.
     */
    private var intentFlags = 0

    /**
     * Each of the three actions is added only when the pending-intent factory returns non-null, so
     * a null result leaves out that button or menu item without an error. The action strings must
     * match the ones CustomTabActionResolver.handleAction switches on.
     */
    private fun configureBuilder(
        tabBuilder: CustomTabsIntent.Builder,
        context: Context
    ) = with(tabBuilder) {
        setDefaultColorSchemeParams(buildColorScheme(context, R.color.custom_tab_toolbar))
        setShowTitle(true)

        val icon = createShareIcon(context)
        val name = context.getString(R.string.share_title)
        val action = CustomTabData("ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share")
        val actionIntent = CustomTabConfiguration.pendingIntentFactory().create(action)

        if (actionIntent != null) {
            setActionButton(icon, name, actionIntent)
        }

        val copyAction = CustomTabData("ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy")
        val copyPendingIntent = CustomTabConfiguration.pendingIntentFactory().create(copyAction)

        if (copyPendingIntent != null) {
            addMenuItem(context.getString(R.string.action_copy_link), copyPendingIntent)
        }

        val openInAction = CustomTabData("ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open")
        val openInPendingIntent = CustomTabConfiguration.pendingIntentFactory().create(openInAction)

        if (openInPendingIntent != null) {
            addMenuItem(
                context.getString(R.string.action_open_in),
                openInPendingIntent
            )
        }

        setCloseButtonIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_custom_tab_close
            )
        )
        setStartAnimations(
            context,
            R.anim.custom_tab_start_enter,
            R.anim.custom_tab_start_exit
        )
        setExitAnimations(
            context,
            R.anim.custom_tab_finish_enter,
            R.anim.custom_tab_finish_exit
        )
    }

    private fun notifyError(
        context: Context,
        uri: Uri,
        method: OpenMode,
        error: Throwable
    ) {
        // Every processor returned by errorProcessors() is called in turn. With none registered,
        // the error is dropped.
        for (errorProcessor in CustomTabConfiguration.errorProcessors()) {
            errorProcessor.process(
                context,
                uri,
                method,
                error
            )
        }
    }

    /**
     * Returns null when no activity resolves the VIEW intent, after reporting an
     * IllegalStateException under BROWSER mode.
     */
    private fun buildBrowserIntent(context: Context, uri: Uri): Intent? {
        val browserIntent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            addFlags(intentFlags)
        }

        if (PackageManagerUtils.resolveComponent(context, browserIntent) == null) {
            fallbackToBrowser(context, uri, IllegalStateException("No browser to open link"))
            return null
        }

        return browserIntent
    }

    /**
     * Builds the same configured intent as launchCustomTab but does not start it. If no Custom
     * Tabs package is found, the caller gets a plain VIEW intent even though CUSTOM_TAB was
     * requested.
     */
    private fun buildCustomTabIntent(context: Context): Intent? {
        val tabBuilder = CustomTabsIntent.Builder()
        configureBuilder(tabBuilder, context)
        val customTabsIntent = tabBuilder.build()
        val uri = url.toUri()
        val chromePackage = CustomTabHelper.findCustomTabsPackage(
            context,
            CustomTabHelper.DefaultIntentFactory.getInstance(uri).makeIntent()
        )

        // No custom tabs provider available, use a plain browser intent
        if (chromePackage == null) {
            return buildBrowserIntent(context, uri)
        }

        // The builder's intent is changed in place and returned with the provider package, the
        // flags and the URI as data.
        return customTabsIntent.intent.apply {
            setPackage(chromePackage)
            addFlags(intentFlags)

            try {
                data = uri
            } catch (e: Exception) {
                // Because apply is inline, this return leaves buildCustomTabIntent itself, which
                // then yields null.
                return null
            }
        }
    }

    /**
     * Draws the share drawable into a square bitmap sized by the dimension resource. If
     * getDrawable returns null, the blank bitmap is returned unchanged.
     */
    private fun createShareIcon(context: Context): Bitmap {
        val size = context.resources.getDimensionPixelSize(R.dimen.custom_tab_action_icon_size)
        val bitmap = createBitmap(size, size)
        val canvas = Canvas(bitmap)
        context.getDrawable(R.drawable.ic_custom_tab_share)?.apply {
            // The focused and enabled states make a state-list drawable pick its enabled look
            // before it is drawn.
            setState(intArrayOf(android.R.attr.state_window_focused, android.R.attr.state_enabled))
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
        return bitmap
    }

    private fun buildColorScheme(
        context: Context,
        colorResId: Int
    ): CustomTabColorSchemeParams =
        CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(context, colorResId))
            .build()

    /**
     * Resolving first avoids an ActivityNotFoundException. Anything startActivity throws is
     * reported under BROWSER mode.
     */
    private fun openInBrowser(context: Context, uri: Uri) {
        val browserIntent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            addFlags(intentFlags)
        }

        if (PackageManagerUtils.resolveComponent(context, browserIntent) == null) {
            fallbackToBrowser(context, uri, IllegalStateException("No browser to open link"))
            return
        }

        try {
            context.startActivity(browserIntent)
        } catch (throwable: Throwable) {
            fallbackToBrowser(context, uri, throwable)
        }
    }

    /**
     * If no provider package is found, this hands off to openInBrowser, whose errors are reported
     * as BROWSER. A failed Custom Tab launch is reported as CUSTOM_TAB and is not retried in a
     * browser.
     */
    private fun launchCustomTab(context: Context) {
        val builder = CustomTabsIntent.Builder()
        configureBuilder(builder, context)

        val customTabIntent = builder.build()
        val uri = url.toUri()
        val chromePackage = CustomTabHelper.findCustomTabsPackage(
            context,
            CustomTabHelper.DefaultIntentFactory.getInstance(uri).makeIntent()
        )

        if (chromePackage == null) {
            openInBrowser(context, uri)
            return
        }

        customTabIntent.intent.apply {
            setPackage(chromePackage)
            addFlags(intentFlags)
        }

        try {
            customTabIntent.launchUrl(context, uri)
        } catch (e: Exception) {
            notifyError(context, uri, OpenMode.CUSTOM_TAB, e)
        }
    }

    /**
     * Only reports the error tagged BROWSER; it starts no activity.
     */
    private fun fallbackToBrowser(
        context: Context,
        uri: Uri,
        error: Throwable
    ) {
        notifyError(context, uri, OpenMode.BROWSER, error)
    }

    /**
     * Returns this so calls can be chained. It must be called before open or createIntent to take
     * effect.
     */
    fun setOpenMode(openMode: OpenMode) = apply {
        this.openMode = openMode
    }

    /**
     * Returns null when nothing can handle the link, or when setting the URI on the Custom Tab
     * intent throws.
     */
    fun createIntent(context: Context): Intent? {
        if (openMode == null) {
            openMode = CustomTabConfiguration.openModeProvider().getOpenMode()
        }

        return when (openMode!!) {
            OpenMode.CUSTOM_TAB -> buildCustomTabIntent(context)
            OpenMode.BROWSER -> buildBrowserIntent(context, url.toUri())
        }
    }

    fun open(context: Context) {
        if (openMode == null) {
            openMode = CustomTabConfiguration.openModeProvider().getOpenMode()
        }

        when (openMode!!) {
            OpenMode.CUSTOM_TAB -> launchCustomTab(context)
            OpenMode.BROWSER -> openInBrowser(context, url.toUri())
        }
    }

    /**
     * Replaces any earlier flags instead of combining with them. Applies only to intents built
     * after this call.
     */
    fun setIntentFlags(flags: Int) = apply {
        intentFlags = flags
    }
}
