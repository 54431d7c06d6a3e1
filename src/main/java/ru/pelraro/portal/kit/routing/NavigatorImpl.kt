/*
 * Opens a portal app by id, either through an attached kit view or, when none is attached, by
 * starting the splash screen in a new, cleared task with the id passed as an extra. attachKitView
 * and detachKitView set the one nullable view reference that navigate reads on each call. With a
 * view attached, the availability check is posted to the main looper. If the view does not report
 * the app as available, the view is paused and a standalone single-app activity is started
 * instead.
 */
package ru.pelraro.portal.kit.routing

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.single.SingleMailAppActivity
import ru.pelraro.portal.kit.view.PortalKitView

class NavigatorImpl(
    private val appContext: Context,
    private val logger: Logger
) : Navigator {

    private var kitView: PortalKitView? = null

    /**
     * The clear flags drop the existing task stack so the splash screen becomes its root. NEW_TASK
     * is needed because the start is made from appContext rather than from an activity.
     */
    private fun createSplashIntent(appId: String): Intent = Intent(appContext, SplashScreenActivity::class.java)
        .putExtra("open_app_id_extra", appId)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    private fun startSplashScreen(appId: String) {
        val intent = createSplashIntent(appId)
        appContext.startActivity(intent)
    }

    /**
     * The view arrives as a parameter, so the posted check uses the view seen at navigate time
     * even if detachKitView runs before the post executes.
     */
    private fun postSwitchApp(appId: String, kitView: PortalKitView) {
        // Posting moves the check to a later pass of the main thread, whatever thread called
        // navigate.
        Handler(Looper.getMainLooper()).post {
            if (kitView.isAppAvailable(appId)) {
                logger.info("Switching successful")
            } else {
                kitView.onPause()
                logger.warn("Switching failed, opening single app activity")
                openSingleApp(appId)
            }
        }
    }

    private fun openSingleApp(appId: String) {
        val intent = SingleMailAppActivity.createIntent(appContext, appId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appContext.startActivity(intent)
    }

    override fun navigate(appId: String) {
        // The splash path is taken only when no view is attached.
        kitView?.let {
            postSwitchApp(appId, it)
        } ?: startSplashScreen(appId)
    }

    override fun attachKitView(kitView: PortalKitView) {
        this.kitView = kitView
    }

    override fun detachKitView() {
        this.kitView = null
    }
}
