package com.vk.auth.passport

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.ui.image.VKImageController

/**
 * Shows the new passport: the user's profile as the old one does, and under it the VK Pay and
 * Combo dashboards ([dashboardsView]), each opening its screen through the [presenter]. The
 * dashboard options show VK Pay with bit [OPTION_VK_PAY] and Combo with bit [OPTION_VK_COMBO].
 */
internal class NewPassportDelegate(
    private val view: VkBasePassportView,
    avatarController: VKImageController<out View>
) : PassportDelegate<VkPassportContract.PassportData.NewPassport> {

    /** The passport's presenter; null until it is set. */
    var presenter: VkPassportContract.Presenter? = null
        private set

    private val userInfoDelegate = PassportUserInformationDelegate(view, avatarController)
    private val vkPayView = TextView(view.context)
    private val vkComboView = TextView(view.context)
    private var dashboardOptions = DashboardOptionsController(OPTION_VK_PAY or OPTION_VK_COMBO)

    /** The dashboards' rows, for the passport view to place. */
    val dashboardsView: View = LinearLayout(view.context).apply {
        orientation = LinearLayout.VERTICAL
        addView(vkPayView)
        addView(vkComboView)
    }

    override fun setPresenter(presenter: VkPassportContract.Presenter) {
        this.presenter = presenter
    }

    override fun setupView(passportCustomization: VkBasePassportView.PassportCustomization) {
        listOf(vkPayView, vkComboView).forEach { row ->
            passportCustomization.actionFontFamily?.let { row.typeface = it }
            row.setTextColor(passportCustomization.actionTextColor)
            row.setPadding(0, passportCustomization.actionMarginTop, 0, 0)
        }
    }

    override fun changeDashboardOptions(dashboardOptions: Int, passportCustomization: VkBasePassportView.PassportCustomization) {
        this.dashboardOptions = DashboardOptionsController(dashboardOptions)
        setupView(passportCustomization)
        view.update(false, false)
    }

    override fun showData(data: VkPassportContract.PassportData.NewPassport) {
        (data.data.connect as? VkPassportContract.VkConnectDashboard.WithProfile)?.let { userInfoDelegate.showData(it.profile) }

        val vkPay = data.data.vkPay
        vkPayView.text = vkPay.text
        vkPayView.setOnClickListener(VkPayClickHandler(this, vkPay))
        vkPayView.setVisibleOrGone(dashboardOptions.hasOption(OPTION_VK_PAY))

        val combo = data.data.vkCombo
        vkComboView.text = when (combo) {
            is VkPassportContract.VkComboDashboard.HasSubscription -> combo.text
            is VkPassportContract.VkComboDashboard.NoSubscription -> combo.text
            VkPassportContract.VkComboDashboard.Hide -> null
        }
        vkComboView.setOnClickListener(VkComboClickHandler(this, combo))
        vkComboView.setVisibleOrGone(combo != VkPassportContract.VkComboDashboard.Hide && dashboardOptions.hasOption(OPTION_VK_COMBO))
    }

    companion object {
        const val OPTION_VK_PAY = 1
        const val OPTION_VK_COMBO = 2
    }
}
