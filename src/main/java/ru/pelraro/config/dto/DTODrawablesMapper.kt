package ru.pelraro.config.dto

import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.mailapp.DTOConfiguration

class DTODrawablesMapper : DTOMapper<List<DTOConfiguration.Config.Resources.Drawable>, Collection<DrawableResEntry>> {

    /** Each group holds the drawables' urls for one screen size. */
    override fun map(from: List<DTOConfiguration.Config.Resources.Drawable>): Collection<DrawableResEntry> =
        from.flatMap { group -> group.drawableValues.map { DrawableResEntry(it.key, it.value, group.size) } }
}
