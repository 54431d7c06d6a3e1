package com.vk.superapp.ui.widgets.miniwidgets

import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

/**
 * A mini widget of any other type: a title and a subtitle under its header icon, which
 * [customImage] marks as cropped to the header.
 */
@Parcelize
data class DefaultMiniWidget(
    override val type: String,
    override val action: WebAction?,
    override val image: WebImage?,
    override val headerIconAlign: HeaderIconAlign,
    override val uid: String,
    override val customImage: Boolean,
    val title: String,
    val subtitle: String
) : MiniWidgetItem(type, action, image, headerIconAlign, uid, customImage)
