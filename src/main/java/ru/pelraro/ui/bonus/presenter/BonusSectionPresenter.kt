/*
 * Contract for the bonus menu section: the presenter decides whether the promo is shown and
 * handles highlighting and clicks through its view.
 */
package ru.pelraro.ui.bonus.presenter

import ru.pelraro.logic.bonus.BonusManager

interface BonusSectionPresenter {

    fun onSectionShown()

    fun setHighlighted(isHighlighted: Boolean)

    fun onClicked()

    interface View {
        fun hidePromo()
        fun hideBadge()
        fun showPromo(featurePromoInfo: BonusManager.PromoInfo)
        fun openBonusList()
    }

    interface Analytics
}
