package com.vk.superapp.ui.widgets.miniwidgets

import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

/**
 * A currency mini widget: the currency's name, its change in percent as the server words it, its
 * symbol and its rate. Its header icon is never a custom one.
 */
@Parcelize
data class ExchangeMiniWidget(
    override val type: String,
    override val action: WebAction?,
    override val image: WebImage?,
    override val headerIconAlign: HeaderIconAlign,
    override val uid: String,
    val currencyName: String,
    val currencyDeltaPercent: String,
    val currencyDefaultSymbol: String,
    val currencyDefaultValue: Double
) : MiniWidgetItem(type, action, image, headerIconAlign, uid, false)
