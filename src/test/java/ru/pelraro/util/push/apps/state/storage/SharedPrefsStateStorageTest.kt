/*
 * Robolectric test of SharedPrefsStateStorage on the test application context. It saves a synced
 * State and then a different local State, and checks that getLastSyncedState still returns the
 * synced one, which shows the two are stored under separate entries; after clear the synced state
 * reads back as null.
 */
package ru.pelraro.util.push.apps.state.storage

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.util.push.PusherApplicationType
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.State

/**
 * The state the server took is read back as saved, apart from the local one, until a reset.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPrefsStateStorageTest {

    @Test
    fun syncedStateIsKeptApartFromTheLocalOneUntilCleared() {
        val storage = SharedPrefsStateStorage(RuntimeEnvironment.getApplication())
        val synced = State(setOf(PusherApplication(PusherApplicationType.CALENDAR, emptySet())), emptySet())
        storage.saveStateSyncedWithServer(synced)
        // CALENDAR sits in the other set here, so if this save overwrote the synced state the next
        // assertion would fail.
        storage.saveCurrentLocalState(State(emptySet(), setOf(PusherApplication(PusherApplicationType.CALENDAR, emptySet()))))

        assertEquals(synced, storage.getLastSyncedState())
        storage.clear()
        assertNull(storage.getLastSyncedState())
    }
}
