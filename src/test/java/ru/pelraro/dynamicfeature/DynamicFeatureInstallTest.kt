/*
 * Drives the split-install interactor and presenter through a proxy SplitInstallManager and a
 * recording provider. The test triggers the install request's success or failure and each session
 * state update by hand. The proxy keeps the registered state listener and the session ids passed
 * to cancelInstall. The provider keeps the callbacks of its latest install request, counts
 * requests, and appends its install hooks to calls. After each step the tests idle the main
 * looper, then check view states, session events, hook order and cancels.
 */
package ru.pelraro.dynamicfeature

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.dynamicfeature.installer.BaseDynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor
import ru.pelraro.dynamicfeature.installer.DynamicFeatureNavigator
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractorImpl
import ru.pelraro.dynamicfeature.installer.DynamicFeatureProvider
import ru.pelraro.dynamicfeature.scanner.ScannerFeatureAccessor
import ru.pelraro.march.interactor.InteractorObtainers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DynamicFeatureInstallTest {

    /**
     * Set when the interactor registers with the manager; tests call it directly to push session
     * states.
     */
    private var listener: SplitInstallStateUpdatedListener? = null
    private val cancelledSessions = mutableListOf<Int>()
    private val calls = mutableListOf<String>()
    private var onSession: OnSuccessListener<Int>? = null
    private var onRequestFailed: OnFailureListener? = null
    private var requests = 0

    /**
     * Every SplitInstallManager call returns null; only registerListener and cancelInstall record
     * anything.
     */
    private val manager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SplitInstallManager::class.java)) { _, method, args ->
        when (method.name) {
            "registerListener" -> listener = args[0] as SplitInstallStateUpdatedListener
            "cancelInstall" -> cancelledSessions += args[0] as Int
        }
        null
    } as SplitInstallManager

    private val provider = object : DynamicFeatureProvider<ScannerFeatureAccessor> {
        override fun moduleName() = "scanner"
        // Reporting the module as not installed makes startDownloading go through requestInstall.
        override fun isInstalled() = false
        // Stores the callbacks without calling them, so each test decides when a session id or a
        // failure arrives.
        override fun requestInstall(onSuccessListener: OnSuccessListener<Int>, onFailureListener: OnFailureListener) {
            onSession = onSuccessListener
            onRequestFailed = onFailureListener
            requests++
        }
        override fun onInstalled() { calls += "installed" }
        override fun resetAccessor() { calls += "reset" }
        override fun notifyListeners() { calls += "notify" }
    }

    /**
     * Each state reports 40 of 100 bytes downloaded, with no error code, for the named module
     * only.
     */
    private fun state(session: Int, status: Int, module: String = "scanner") =
        SplitInstallSessionState.create(session, status, 0, 40L, 100L, listOf(module), emptyList())

    /**
     * Obtains the interactor scoped to a newly set up activity; the factory builds it over the
     * proxy manager and the recording provider.
     */
    private fun interactor(): DynamicFeatureInteractorImpl<ScannerFeatureAccessor> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return InteractorObtainers.forActivity(activity).obtain(DynamicFeatureInteractorImpl::class.java) {
            DynamicFeatureInteractorImpl(manager, provider)
        } as DynamicFeatureInteractorImpl<ScannerFeatureAccessor>
    }

    @Test
    fun onlyTheOwnSessionOfTheModuleDrivesProgressAndInstall() {
        val interactor = interactor()
        val states = mutableListOf<DynamicFeatureInteractor.ViewState>()
        val events = mutableListOf<DynamicFeatureInteractor.DownloadingSessionEvent>()
        interactor.viewStates().observe { states += it }
        interactor.downloadingSessionEvents().observe { events += it }

        interactor.startDownloading()
        // Our session id is 7; the next two updates must be ignored.
        onSession!!.onSuccess(7)
        // Session 8 is not ours, so its INSTALLED status must trigger no install hooks.
        listener!!.onStateUpdate(state(8, SplitInstallSessionStatus.INSTALLED))
        // Session 7 but for module "other", so this update is ignored too.
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.INSTALLED, module = "other"))
        // Only this update counts, giving Downloading(40, 100) as the latest view state.
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.DOWNLOADING))
        ShadowLooper.idleMainLooper()
        assertEquals(DynamicFeatureInteractor.ViewState.Downloading(40L, 100L), states.last())
        assertTrue(calls.isEmpty())

        // The install hooks run in the order installed, reset, notify. The Installed event fires
        // once and the view state returns to Idle.
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.INSTALLED))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("installed", "reset", "notify"), calls)
        assertEquals(listOf(DynamicFeatureInteractor.DownloadingSessionEvent.Installed), events)
        assertEquals(DynamicFeatureInteractor.ViewState.Idle, states.last())
    }

    @Test
    fun aFailedInstallRequestLetsTheNextTapAskAgain() {
        val interactor = interactor()
        interactor.startDownloading()
        // The request fails before any session id arrives.
        onRequestFailed!!.onFailure(Exception("offline"))
        ShadowLooper.idleMainLooper()

        interactor.startDownloading()
        // Two requests: the failure cleared the pending request, so the second tap asks again.
        assertEquals(2, requests)
    }

    @Test
    fun cancelBeforeTheSessionIdIsKnownCancelsThatSessionOnceItArrives() {
        val interactor = interactor()
        val events = mutableListOf<DynamicFeatureInteractor.DownloadingSessionEvent>()
        interactor.downloadingSessionEvents().observe { events += it }

        interactor.startDownloading()
        // No session id exists yet, so nothing can reach cancelInstall at this point.
        interactor.cancelDownloading()
        assertTrue(cancelledSessions.isEmpty())
        // When id 7 arrives, the earlier cancel is applied once, and the event is Cancelled with
        // isByUser set to true.
        onSession!!.onSuccess(7)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(7), cancelledSessions)
        assertTrue((events.single() as DynamicFeatureInteractor.DownloadingSessionEvent.Cancelled).isByUser)
    }

    @Test
    fun thePresenterShowsTheDownloadAndLearnsOfTheInstall() {
        val interactor = interactor()
        val confirmations = mutableListOf<Int>()
        // Records the name of every View method the presenter calls.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DynamicFeaturePresenter.View::class.java)) { _, method, _ ->
            calls += method.name
            null
        } as DynamicFeaturePresenter.View
        // Records the session ids of confirmation dialogs. No state here asks for confirmation, so
        // none is expected.
        val navigator = object : DynamicFeatureNavigator {
            override fun startConfirmationDialog(state: SplitInstallSessionState) {
                confirmations += state.sessionId()
            }
        }
        // The presenter is built and not stored; the calls checked below depend on it reacting to
        // the interactor from this point on.
        object : BaseDynamicFeaturePresenter<ScannerFeatureAccessor>(view, interactor, provider, navigator) {
            override fun resetProgressMax() { calls += "resetMax" }
            override fun onFeatureInstalled() { calls += "featureInstalled" }
            override fun showGettingReadyMessage() {}
            override fun onInstallationFailed() { calls += "failed" }
            override fun onInstallationCancelled(isByUser: Boolean) {}
        }

        interactor.startDownloading()
        ShadowLooper.idleMainLooper()
        onSession!!.onSuccess(7)
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.DOWNLOADING))
        ShadowLooper.idleMainLooper()
        listener!!.onStateUpdate(state(7, SplitInstallSessionStatus.INSTALLED))
        ShadowLooper.idleMainLooper()

        assertTrue(confirmations.isEmpty())
        // Order is not checked. The progress view calls come from the View proxy; resetMax and
        // featureInstalled come from the overrides.
        assertTrue(calls.containsAll(listOf("resetMax", "showProgressDialog", "setProgressMax", "setProgress", "featureInstalled")))
        // No failure path may run while the session goes from DOWNLOADING to INSTALLED.
        assertTrue("failed" !in calls)
    }
}
