/*
 * Tests under Robolectric that ForceVKIDAuthViewModel loads the VK ID email list again on request,
 * and that after a blocked state two more requests give only one more load. A fake interactor
 * counts loads and sends states through a shared flow. The view model is bound to a consumer that
 * collects each flow on the caller's thread into a view that records blocked states.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor.VkIdAuthState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForceVKIDAuthViewModelTest {

    /**
     * Counts email list loads, and sends auth states through its shared flow; its other calls do
     * nothing.
     */
    private class Interactor : ForceVKIDAuthInteractor {
        /**
         * Room for one value lets tryEmit from the test hand a state over without suspending.
         */
        val states = MutableSharedFlow<VkIdAuthState>(extraBufferCapacity = 1)
        var emailListLoads = 0

        override fun getAuthStates(): Flow<VkIdAuthState> = states
        override suspend fun getVKIDEmailsList() {
            emailListLoads++
        }
        override suspend fun getEmailAuthData(email: String) {}
        override fun selectEmail(email: String) {}
        override fun confirmEmail(email: String) {}
        override fun skipAuth() {}
    }

    @Test
    fun theEmailListIsLoadedAgainOnlyOnceAfterABlockedState() {
        val interactor = Interactor()
        val viewModel = ForceVKIDAuthViewModel(interactor)
        val shown = mutableListOf<String>()
        val view = object : ForceVKIDAuthViewModel.View {
            override fun showPersonalAuth(email: String) {}
            override fun showReadyForLogin(state: VkIdAuthState.ReadyForLoginState) {}
            override fun showExpiredTokenEmail(email: String) {}
            override fun showBlockedAuthData(state: VkIdAuthState.GetBlockedAuthDataState) {
                shown += "blocked"
            }
            override fun showError() {}
            override fun showNoForceAuth() {}
        }
        viewModel.bind(object : ViewModel.FlowConsumer<ForceVKIDAuthViewModel.View> {
            override fun <R> collectFlow(flow: Flow<R>, callback: ForceVKIDAuthViewModel.View.(R) -> Unit) {
                // Dispatchers.Unconfined starts the collection on the calling thread, so a state
                // sent by tryEmit reaches the view before tryEmit returns.
                CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { view.callback(it) } }
            }
        })

        viewModel.getVKIDEmailsListAgain()
        // Runs any work the view model posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The first request loads the list once.
        assertEquals(1, interactor.emailListLoads)

        // A blocked state reaches the view, which records it.
        interactor.states.tryEmit(VkIdAuthState.GetBlockedAuthDataState())
        viewModel.getVKIDEmailsListAgain()
        viewModel.getVKIDEmailsListAgain()
        shadowOf(Looper.getMainLooper()).idle()
        // Of the two requests after the blocked state, only one more load happens, which makes 2
        // in all.
        assertEquals(2, interactor.emailListLoads)
        assertEquals(listOf("blocked"), shown)
    }
}
