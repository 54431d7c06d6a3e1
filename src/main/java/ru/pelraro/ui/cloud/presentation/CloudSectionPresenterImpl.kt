package ru.pelraro.ui.cloud.presentation

import android.content.Context
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.utils.safeutils.PackageManagerUtil

/**
 * Shows the account's cloud space as the interactor loads it (no space section when the cloud is
 * off or failed to load) and opens the cloud's settings on a tap, telling whether the cloud app is
 * installed.
 */
class CloudSectionPresenterImpl(
    private val view: CloudSectionPresenter.View,
    interactor: CloudSectionInteractor,
    private val analytics: MailAppAnalytics,
    private val context: Context
) : CloudSectionPresenter {

    init {
        interactor.resultChannel.observe { result ->
            when (result) {
                is CloudSectionInteractor.Result.Success -> view.showCloudInfo(result.data)
                CloudSectionInteractor.Result.Fail -> view.showEmptyQuota()
            }
        }
    }

    override fun onClickQuotaSection(cloudInfo: UserMailCloudInfo, purchase: Boolean) {
        analytics.onCloudClicked()
        view.showCloudSettings(cloudInfo, isCloudInstalled(), purchase)
    }

    private fun isCloudInstalled(): Boolean =
        PackageManagerUtil.from(context)
            .getPackageInfo(context.getString(R.string.cloud_package_name), 0)
            .withDefault(null)
            .getResult() != null
}
