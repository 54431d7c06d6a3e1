/*
 * Hosts a CounterInteractor obtained for a plain FragmentActivity and checks its three channel
 * kinds. A plain channel delivers a post to its observer, and a second obtain returns the same
 * interactor. A state channel drops a post equal to the state already delivered. An event channel
 * delivers one post once, even with two observers.
 */
package ru.pelraro.march

import android.app.Application
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.march.interactor.InteractorObtainers

// The manifest's MailApplication is not in the build yet; a plain application hosts the screen.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InteractorChannelsTest {

    /**
     * Each channel is a field made while the interactor is constructed, one from each of
     * createChannel, createStateChannel and createEventChannel.
     */
    class CounterInteractor : Interactor() {
        // Made before the interactor has its factory: posts wait until the screen obtains it.
        val plain: DataChannel<Int> = createChannel()
        val state: DataChannel<String> = createStateChannel()
        val event: DataChannel<String> = createEventChannel()
    }

    private fun obtain(activity: FragmentActivity) =
        InteractorObtainers.forActivity(activity).obtain(CounterInteractor::class.java) { CounterInteractor() }

    @Test
    fun interactorChannelsReachTheScreenThatObtainedIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val interactor = obtain(activity)
        val received = mutableListOf<Int>()
        interactor.plain.observe { received += it }
        interactor.plain.post(7)
        // received is read only after the main looper has run what was posted.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(7), received)
        // The same screen gets the same interactor back.
        assertEquals(interactor, obtain(activity))
    }

    @Test
    fun stateChannelDropsARepeatedStateAndEventChannelDeliversOnce() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val interactor = obtain(activity)
        val states = mutableListOf<String>()
        val events = mutableListOf<String>()
        interactor.state.observe { states += it }
        interactor.event.observe { events += it }
        interactor.event.observe { events += it }

        interactor.state.post("loading")
        ShadowLooper.idleMainLooper()
        // The idle just before delivered the first loading, so this repeat is compared with a
        // delivered state and dropped.
        interactor.state.post("loading")
        ShadowLooper.idleMainLooper()
        interactor.state.post("done")
        interactor.event.post("shown")
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("loading", "done"), states)
        // Two observers were added to the event channel, yet shown appears only once in total.
        assertEquals(listOf("shown"), events)
    }
}
