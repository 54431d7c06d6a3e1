package ru.pelraro.ui.fragments.settings.smartsort.kit

import android.content.Context

import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType

/**
 * Builds the settings block of a meta thread type with the icon and title of its category; a type
 * whose folder is no category of its own (study, games) shows as "other".
 */
object MetaThreadBlockViewFactory {

    fun create(type: MetaThreadType, context: Context): MetaThreadBlockView {
        val info = (MetaThreadCategory.from(type.folderId) ?: MetaThreadCategory.OTHER).categoryInfo
        return MetaThreadBlockView(context, info.drawableRes, context.getString(info.titleRes))
    }
}
