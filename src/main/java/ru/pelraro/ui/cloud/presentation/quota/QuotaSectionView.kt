/*
 * Shows the mail cloud quota section inside a SectionHolder and serves as the view of the cloud
 * section presenter. attachSectionHolder must run first. It builds a QuotaOptionSection whose
 * click handlers forward to the presenter, and adds it to the holder. showCloudInfo saves the
 * quota size to preferences, re-adds or updates the section and reports the sizes to analytics.
 * showEmptyQuota removes the section, and showCloudSettings opens the quota page in
 * AuthorizedWebViewActivity.
 */
package ru.pelraro.ui.cloud.presentation.quota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter
import ru.pelraro.ui.cloud.utils.CloudUtils
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.QuotaOptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.webview.AuthorizedWebViewActivity
import ru.pelraro.utils.Locator

class QuotaSectionView(
    private val context: Context,
    private val activity: Activity,
    private val navigator: ViewNavigator,
    presenterFactory: PresenterFactory
) : CloudSectionPresenter.View {

    /**
     * The presenter is created at construction with this object as its view.
     */
    private val presenter = presenterFactory.createCloudSectionPresenter(this, context)

    private var quotaOptionSection: QuotaOptionSection? = null
    private var sectionHolder: SectionHolder? = null
    /**
     * Set by showEmptyQuota so that the next showCloudInfo adds the section back instead of
     * updating it.
     */
    private var sectionRemoved = false

    fun attachSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder

        // The item's click forwards whatever cloud info the section currently holds. Before any
        // showCloudInfo there may be none, and then the click does nothing.
        val optionQuotaItemInfo = OptionItemInfoFactoryCreator.create(context).createQuotaItem {
            sendCloudInfoToPresenter()
        }

        val section = QuotaOptionSection(
            activity,
            optionQuotaItemInfo,
            shouldShowPurchase(),
            { presenter.onClickQuotaSection(it, true) }
        )
        quotaOptionSection = section
        // A freshly added section is in the holder, so any earlier removal state is cleared.
        sectionRemoved = false

        sectionHolder.addSection(section)
    }

    /**
     * The configuration is read on each call, so every use sees the current flag.
     */
    private fun shouldShowPurchase() = Locator.from(context)
            .locate(ConfigurationRepository::class.java).getConfiguration().isCloudQuotaPurchaseEnabled()

    private fun sendCloudInfoToPresenter() {
        quotaOptionSection?.getCloudInfo()?.let {
            presenter.onClickQuotaSection(it)
        }
    }

    private fun saveQuotaStorageSize(cloudInfo: UserMailCloudInfo) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // Overwrites the value stored under this key on each call. apply writes asynchronously.
        sp.edit()
            .putString(
                "pref_cloud_quota_storage_size",
                CloudUtils.getQuotaSize(cloudInfo).rbParam
            )
            .apply()
    }

    override fun showCloudInfo(cloudInfo: UserMailCloudInfo) {
        // cloudTotalSize is the occupied space and free is the total minus it. For example, total
        // 100, used 30 and shared 10 give 40 and 60.
        val cloudTotalSize = cloudInfo.usedSpace + cloudInfo.sharedSpace
        val cloudFreeSize = cloudInfo.totalSpace - cloudTotalSize
        saveQuotaStorageSize(cloudInfo)

        // If attachSectionHolder was never called, only the preference save and the analytics call
        // take effect.
        quotaOptionSection?.let {
            it.setCloudInfo(cloudInfo)
            if (sectionRemoved) {
                sectionHolder?.addSection(it)
                sectionRemoved = false
            } else {
                sectionHolder?.updateSection(it)
            }
        }

        MailAppDependencies.analytics(context).onCloudQuotaShowed(
            cloudTotalSize,
            cloudFreeSize,
            shouldShowPurchase()
        )
    }

    /**
     * Removes the section from the holder; the reference is kept, so a later showCloudInfo adds
     * the section again.
     */
    override fun showEmptyQuota() {
        quotaOptionSection?.let {
            sectionHolder?.removeSection(it)
            sectionRemoved = true
        }
    }

    override fun showCloudSettings(cloudInfo: UserMailCloudInfo, isCloudInstalled: Boolean, purchase: Boolean) {
        // The base URL depends on the configuration flag. The purchase argument only decides
        // whether the #price fragment is appended.
        val cloudUrl = if (shouldShowPurchase()) {
            context.getString(R.string.cloud_quota_url)
        } else {
            context.getString(R.string.cloud_quota_without_purchase_url)
        }

        // Both forms carry the app version string as a query parameter.
        val finalUrl = if (purchase) {
            "$cloudUrl?super_app_version=${context.getString(R.string.app_version)}/#price"
        } else {
            "$cloudUrl?super_app_version=${context.getString(R.string.app_version)}"
        }

        val cloudWebViewIntent = Intent(context, AuthorizedWebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("extra_url", finalUrl)
        activity.startActivity(cloudWebViewIntent.putExtras(bundle))
    }

    /**
     * Closing is delegated entirely to the navigator.
     */
    override fun closeScreen() = navigator.closeScreen()

    companion object
}
