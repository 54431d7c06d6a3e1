package com.vk.superapp.ui.widgets.holders

import android.content.Context
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget

/** Hears the taps on the super app's widgets. */
interface SuperAppClickListener {

    /**
     * A tap on the universal widget [UniWidgetInteractionInfo.uniWidget]: on its element of
     * [UniWidgetInteractionInfo.elementUiType] at [UniWidgetInteractionInfo.position] (null and -1:
     * the widget itself).
     */
    data class UniWidgetInteractionInfo(
        val uniWidget: UniversalWidget,
        val elementUiType: SchemeStat.TypeUniversalWidget.ElementUiType?,
        val position: Int
    )

    /** The tap of [info] runs [action] (none: the widget opens as a whole). */
    fun onUniWidgetClick(context: Context, info: UniWidgetInteractionInfo, action: WebAction?)
}
