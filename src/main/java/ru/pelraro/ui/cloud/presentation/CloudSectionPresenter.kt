package ru.pelraro.ui.cloud.presentation

import ru.pelraro.logic.content.UserMailCloudInfo

/**
 * The cloud quota section of the settings screen: shows the account's cloud space and, on a tap,
 * the cloud's settings (with the purchase offer when asked for).
 */
interface CloudSectionPresenter {

    fun onClickQuotaSection(cloudInfo: UserMailCloudInfo, purchase: Boolean = false)

    interface View {
        fun showCloudInfo(cloudInfo: UserMailCloudInfo)

        fun showEmptyQuota()

        fun showCloudSettings(cloudInfo: UserMailCloudInfo, isCloudInstalled: Boolean, purchase: Boolean)

        fun closeScreen()
    }
}
