/*
 * Turns each configured sticker pack into a sticker group, in input order, and tags every sticker
 * with its pack's name.
 */
package ru.pelraro.config.dto

import github.ankushsachdeva.emojicon.Sticker
import github.ankushsachdeva.emojicon.StickersGroup
import ru.pelraro.mailapp.DTOConfiguration

class DTOStickersMapper : DTOMapper<List<DTOConfiguration.Config.StickerPack>, List<StickersGroup>> {

    override fun map(from: List<DTOConfiguration.Config.StickerPack>): List<StickersGroup> = mapEntity(from)

    /**
     * An empty list gives an empty result, and a pack with no entries still gives a group.
     */
    fun mapEntity(from: List<DTOConfiguration.Config.StickerPack>): List<StickersGroup> =
        from.map { pack ->
            StickersGroup(pack.name, pack.iconUrl, pack.stickerEntries.map { Sticker(it.imageUrl, pack.name) })
        }
}
