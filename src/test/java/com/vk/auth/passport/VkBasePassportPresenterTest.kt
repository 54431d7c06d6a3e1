/*
 * Records every call the presenter makes on a fake view as a string, so one assertion checks both
 * what was shown and in what order. The fake model returns whatever Single its answer field holds
 * when loadData is called. That lets the test swap a failure for a success between attaching and
 * retrying. The router does nothing, since no navigation is expected.
 */
package com.vk.auth.passport

import android.app.Application
import com.vk.superapp.api.dto.account.ProfileShortInfo
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The passport shows what its model loads; after a failed load a retry loads again with progress.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkBasePassportPresenterTest {

    /**
     * Each entry is "progress", "error:" plus the message, or "data:" plus the superapp token.
     */
    private val shown = mutableListOf<String>()

    private val view = object : VkPassportContract.View {
        override fun showProgress() { shown += "progress" }
        override fun showData(data: VkPassportContract.PassportData) { shown += "data:${data.superappToken}" }
        override fun showError(error: Throwable) { shown += "error:${error.message}" }
    }

    private val router = object : VkPassportContract.Router {
        override fun openPassportVkUi(action: (() -> Boolean)?) = Unit
        override fun openVkComboHasSubscription(action: ((Boolean) -> Boolean)?) = Unit
        override fun openVkComboNoSubscription(action: ((Boolean) -> Boolean)?) = Unit
        override fun openVkPay(action: ((Boolean) -> Boolean)?) = Unit
        override fun openVkPayOpen(action: (() -> Boolean)?) = Unit
        override fun openBindCardInVkPay(action: ((Boolean) -> Boolean)?) = Unit
    }

    private class Model(var answer: Single<VkPassportContract.PassportData>) : VkPassportContract.Model {
        /**
         * This is null, so no cached data can stand in for a load.
         */
        override val cachedData: VkPassportContract.PassportData? = null
        override fun loadData(reload: Boolean) = answer
        override fun wrapProfileData(profileProviderData: VkPassportContract.ProfileProviderData) =
            VkPassportContract.PassportData.OldPassport(profileProviderData.profileData, profileProviderData.superappToken)
    }

    @Test
    fun failedLoadShowsErrorAndRetryShowsData() {
        val model = Model(Single.error(IllegalStateException("down")))
        val presenter = VkBasePassportPresenter(view, router)
        // Both flags are false, and the expected log has exactly one load per attach and one per
        // retry. So setting the model here must start no load of its own.
        presenter.setModel(model, updateData = false, force = false)

        presenter.onAttachView()
        val profile = ProfileShortInfo("Ann", "Lee", null, null, null, null, null)
        // The answer is swapped only after the failed load, so the retry's loadData call gets the
        // success.
        model.answer = Single.just(VkPassportContract.PassportData.OldPassport(profile, "sat"))
        presenter.onRetryLoadClick()
        presenter.onDetachView()

        assertEquals(listOf("progress", "error:down", "progress", "data:sat"), shown)
    }
}
