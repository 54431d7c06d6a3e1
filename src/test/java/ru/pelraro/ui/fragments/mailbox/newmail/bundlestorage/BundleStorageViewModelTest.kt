/*
 * Builds each BundleStorageViewModel on a fresh interactor over the app's DirectoryRepository,
 * with Dispatchers.Unconfined. As a result the launched coroutines start in the calling thread,
 * and the asserts read the state right after each call. Two models built one after another share
 * nothing but the files on disk, which is what the restore check depends on.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

import android.app.Application
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.util.DirectoryRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundleStorageViewModelTest {

    /**
     * Analytics proxy that returns null from every call.
     */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, _, _ -> null } as MailAppAnalytics

    private fun viewModel() = BundleStorageViewModel(
        BundleStorageInteractorImpl(DirectoryRepository(RuntimeEnvironment.getApplication())), Dispatchers.Unconfined, analytics)

    @Test
    fun bodySavedToFileComesBackInARecreatedScreen() {
        val before = viewModel()
        before.storeBody(BundleLoadData(LoadState.SAVING, "Dear Ann, see you at ten"), 24)
        // The saved state carries no text; after saving, the body exists only in the file.
        assertEquals(BundleLoadData(LoadState.SAVED, null), before.getBodyState().value)

        // A second model, as after the screen is recreated, is expected to read the body back from
        // the file with LOADED.
        val after = viewModel()
        after.restoreBodyData()
        assertEquals(BundleLoadData(LoadState.LOADED, "Dear Ann, see you at ten"), after.getBodyState().value)
    }

    @Test
    fun attachmentsSaveThatFailedLetsTheNextSaveRun() {
        // The temporary files' folder is taken by a plain file, so the first save cannot write.
        val temp = DirectoryRepository(RuntimeEnvironment.getApplication()).temporaryFilesDir
        temp.deleteRecursively()
        temp.writeText("")
        val model = viewModel()
        // This first store has nowhere to write, because a plain file occupies the folder's path.
        model.storeAttachments(BundleLoadData(LoadState.SAVING, "photo.jpg"), 1)

        // Once the plain file is removed, the next store, numbered 2, is expected to end SAVED, so
        // the earlier failure does not block later saves.
        temp.delete()
        model.storeAttachments(BundleLoadData(LoadState.SAVING, "photo.jpg, scan.pdf"), 2)
        assertEquals(BundleLoadData(LoadState.SAVED, null), model.getAttachmentsState().value)
    }
}
