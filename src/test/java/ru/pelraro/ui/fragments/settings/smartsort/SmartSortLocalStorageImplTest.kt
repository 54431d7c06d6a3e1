/*
 * Checks that SmartSortLocalStorageImpl keeps its enabled flag and its show-in-folders-list-only
 * flag separately for each MetaThreadType and each account. One flag of each kind is set for one
 * account. Neighbouring combinations of type, account and flag are then read back as false.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SmartSortLocalStorageImplTest {

    @Test
    fun flagsAreKeptPerTypeAndPerAccount() {
        val storage = SmartSortLocalStorageImpl(RuntimeEnvironment.getApplication())
        storage.setEnabled(MetaThreadType.SOCIALS, "a@example.com", true)
        storage.setShowInFoldersListOnly(MetaThreadType.NEWS, "a@example.com", true)

        assertTrue(storage.isEnabled(MetaThreadType.SOCIALS, "a@example.com"))
        // A type, an account or a flag kind that was never set reads false, even when another
        // combination for the same account is true.
        assertFalse(storage.isEnabled(MetaThreadType.MAILINGS, "a@example.com"))
        assertFalse(storage.isEnabled(MetaThreadType.SOCIALS, "b@example.com"))
        assertFalse(storage.isShowInFoldersListOnly(MetaThreadType.SOCIALS, "a@example.com"))
        assertTrue(storage.isShowInFoldersListOnly(MetaThreadType.NEWS, "a@example.com"))
    }
}
