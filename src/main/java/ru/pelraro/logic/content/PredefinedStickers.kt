/*
 * Builds a fixed catalogue of eight sticker packs from hard-coded image URLs.
 * getPredefinedStickers is the only public entry point. It calls createPack once per pack, giving
 * each pack a list that createEntries builds from a vararg of URL strings. Nothing is cached
 * between calls: each call creates new StickerPackImpl and StickerEntryImpl objects, so changes a
 * caller makes to one result do not show in later ones. The URLs are only stored as strings;
 * nothing here fetches them.
 */
package ru.pelraro.logic.content

import ru.pelraro.mailapp.DTOConfiguration.Config.StickerPack
import ru.pelraro.mailapp.DTOConfiguration.Config.StickerPack.StickerEntry
import ru.pelraro.mailapp.DTOConfigurationImpl.StickerPackImpl
import ru.pelraro.mailapp.DTOConfigurationImpl.StickerEntryImpl

/**
 * The object holds no state. Concurrent calls to getPredefinedStickers each build their own
 * objects and do not interfere.
 */
object PredefinedStickers {

    /**
     * The thumbnail URL is stored as the pack id (its icon URL), so two packs with the same thumbnail would share
     * an id.
     */
    private fun createPack(name: String,
                           thumbnailUrl: String,
                           stickers: List<StickerEntry>): StickerPack {
        // A new pack object is created per call. Packs from two getPredefinedStickers calls are
        // distinct objects even though their contents are equal.
        val pack = StickerPackImpl()
        // The label, such as "pack_5" or "agent_95", is stored unchanged. Nothing checks it for
        // blanks or duplicates.
        pack.name = name
        // The thumbnail string is stored unchanged, with no check that it is well formed.
        pack.iconUrl = thumbnailUrl
        // The list received is assigned as is. Every caller here passes a list that createEntries
        // has just built, so no two packs are given the same list.
        pack.stickerEntries = stickers
        return pack
    }

    /**
     * Turns each URL into one entry and keeps argument order, so the first URL given is the first
     * sticker of the pack. Calling it with no arguments gives an empty list. Repeated URLs give
     * separate entries, one per occurrence.
     */
    private fun createEntries(vararg urls: String): List<StickerEntry> {
        // The sequence maps lazily, but toList forces every entry to be built before returning. No
        // work is left for the caller.
        return urls.asSequence()
                .map { url ->
                    val entry = StickerEntryImpl()
                    // Only imageUrl is set here. Every other property keeps whatever value
                    // StickerEntryImpl starts with.
                    entry.imageUrl = url
                    // The lambda's last expression is its value, so the entry itself goes into the
                    // list.
                    entry
                }
                .toList()
    }

    @JvmStatic
    fun getPredefinedStickers() = listOf(
            createPack("pack_5", "https://img.stickers.example/img/53/0D98B2.png",
                    createEntries(
                            "https://img.stickers.example/img/3A/28F1C0.png",
                            "https://img.stickers.example/img/E4/6C2BE3.png",
                            "https://img.stickers.example/img/CD/EF5D42.png",
                            "https://img.stickers.example/img/18/E4B583.png",
                            "https://img.stickers.example/img/2D/FA3DF9.png",
                            "https://img.stickers.example/img/97/542B15.png",
                            "https://img.stickers.example/img/2C/F09A02.png",
                            "https://img.stickers.example/img/F4/E05999.png",
                            "https://img.stickers.example/img/B6/CD2C0B.png",
                            "https://img.stickers.example/img/DD/38F339.png",
                            "https://img.stickers.example/img/65/211FF1.png",
                            "https://img.stickers.example/img/BD/766279.png"
                    )
            ),
            createPack("pack_1", "https://img.stickers.example/img/77/E8540C.png",
                    createEntries(
                            "https://img.stickers.example/img/CE/047730.png",
                            "https://img.stickers.example/img/EB/FC0FF0.png",
                            "https://img.stickers.example/img/09/E90EED.png",
                            "https://img.stickers.example/img/E9/928D42.png",
                            "https://img.stickers.example/img/6E/C5AF6F.png",
                            "https://img.stickers.example/img/76/5A2CDE.png",
                            "https://img.stickers.example/img/66/1304D7.png",
                            "https://img.stickers.example/img/A7/89E112.png"
                    )
            ),
            createPack("pack_2", "https://img.stickers.example/img/EF/AB0059.png",
                    createEntries(
                            "https://img.stickers.example/img/07/A47D53.png",
                            "https://img.stickers.example/img/73/FADC52.png",
                            "https://img.stickers.example/img/A6/31727E.png",
                            "https://img.stickers.example/img/EB/682B1A.png",
                            "https://img.stickers.example/img/61/E497E1.png",
                            "https://img.stickers.example/img/4B/72F4BB.png"
                    )
            ),
            createPack("pack_3", "https://img.stickers.example/img/7D/5CA6E8.png",
                    createEntries(
                            "https://img.stickers.example/img/43/47F56F.png",
                            "https://img.stickers.example/img/C0/583132.png",
                            "https://img.stickers.example/img/70/512113.png",
                            "https://img.stickers.example/img/A5/6683BB.png",
                            "https://img.stickers.example/img/94/9CA6EF.png",
                            "https://img.stickers.example/img/43/49CEC6.png",
                            "https://img.stickers.example/img/B7/54014D.png"
                    )
            ),
            createPack("pack_4", "https://img.stickers.example/img/48/8E35EB.png",
                    createEntries(
                            "https://img.stickers.example/img/6A/29641D.png",
                            "https://img.stickers.example/img/67/AD7FF0.png",
                            "https://img.stickers.example/img/E4/848A1A.png",
                            "https://img.stickers.example/img/08/04DE3E.png",
                            "https://img.stickers.example/img/CA/036C64.png",
                            "https://img.stickers.example/img/1F/639666.png",
                            "https://img.stickers.example/img/BC/95BA2B.png"
                    )
            ),
            createPack("agent_95", "https://img.stickers.example/img/A5/DC3118.png",
                    createEntries(
                            "https://img.stickers.example/img/34/B01EB5.png",
                            "https://img.stickers.example/img/06/AEBF82.png",
                            "https://img.stickers.example/img/3D/B1A777.png",
                            "https://img.stickers.example/img/C8/0DE327.png",
                            "https://img.stickers.example/img/B0/C54D69.png",
                            "https://img.stickers.example/img/5D/DA7569.png",
                            "https://img.stickers.example/img/4C/DAC879.png",
                            "https://img.stickers.example/img/22/C507F8.png",
                            "https://img.stickers.example/img/BF/34D008.png",
                            "https://img.stickers.example/img/64/774B2A.png",
                            "https://img.stickers.example/img/99/72DA6A.png",
                            "https://img.stickers.example/img/2E/94E766.png",
                            "https://img.stickers.example/img/59/D95C8E.png",
                            "https://img.stickers.example/img/1D/334E9E.png",
                            "https://img.stickers.example/img/FC/FBB100.png",
                            "https://img.stickers.example/img/F6/672034.png",
                            "https://img.stickers.example/img/67/DB852A.png",
                            "https://img.stickers.example/img/4E/43975C.png",
                            "https://img.stickers.example/img/44/BB5948.png",
                            "https://img.stickers.example/img/EE/847B01.png",
                            "https://img.stickers.example/img/90/41D6AA.png",
                            "https://img.stickers.example/img/11/A8837F.png",
                            "https://img.stickers.example/img/7A/BE6413.png",
                            "https://img.stickers.example/img/54/DB3E0C.png",
                            "https://img.stickers.example/img/63/2BAEA7.png"
                    )
            ),
            createPack("agent_157", "https://img.stickers.example/img/2B/6A1979.png",
                    createEntries(
                            "https://img.stickers.example/img/4B/2F1FCE.png",
                            "https://img.stickers.example/img/BE/DA6C7B.png",
                            "https://img.stickers.example/img/9F/6C41A5.png",
                            "https://img.stickers.example/img/1D/98E6B9.png",
                            "https://img.stickers.example/img/FE/B9E771.png",
                            "https://img.stickers.example/img/8B/2BB7C7.png",
                            "https://img.stickers.example/img/71/21B638.png",
                            "https://img.stickers.example/img/97/942772.png",
                            "https://img.stickers.example/img/D2/F36CC8.png",
                            "https://img.stickers.example/img/F2/FD0445.png",
                            "https://img.stickers.example/img/FA/97DA9C.png",
                            "https://img.stickers.example/img/65/CC1C85.png",
                            "https://img.stickers.example/img/C7/E77D4B.png",
                            "https://img.stickers.example/img/60/E41191.png",
                            "https://img.stickers.example/img/79/B3451D.png",
                            "https://img.stickers.example/img/BF/5EE092.png",
                            "https://img.stickers.example/img/37/DA2E56.png",
                            "https://img.stickers.example/img/1F/F56CBB.png",
                            "https://img.stickers.example/img/19/A6B478.png",
                            "https://img.stickers.example/img/8C/A1A35B.png",
                            "https://img.stickers.example/img/15/968B1C.png",
                            "https://img.stickers.example/img/9B/B3682C.png",
                            "https://img.stickers.example/img/B7/E1B492.png",
                            "https://img.stickers.example/img/BF/52430C.png",
                            "https://img.stickers.example/img/38/76524C.png",
                            "https://img.stickers.example/img/F0/C62D9E.png",
                            "https://img.stickers.example/img/19/5A945B.png",
                            "https://img.stickers.example/img/70/3B4DC6.png",
                            "https://img.stickers.example/img/C2/35DAC3.png",
                            "https://img.stickers.example/img/89/D32098.png",
                            "https://img.stickers.example/img/7E/BD083E.png",
                            "https://img.stickers.example/img/D5/E6D3E0.png",
                            "https://img.stickers.example/img/18/884F88.png",
                            "https://img.stickers.example/img/95/54940C.png",
                            "https://img.stickers.example/img/17/5FA2D6.png",
                            "https://img.stickers.example/img/03/40D842.png",
                            "https://img.stickers.example/img/4D/8FCA1A.png",
                            "https://img.stickers.example/img/D3/FDDF3F.png",
                            "https://img.stickers.example/img/C5/3DC22F.png",
                            "https://img.stickers.example/img/1E/E64BB0.png",
                            "https://img.stickers.example/img/EE/8067FE.png",
                            "https://img.stickers.example/img/68/51F20F.png",
                            "https://img.stickers.example/img/D1/882735.png",
                            "https://img.stickers.example/img/32/316431.png",
                            "https://img.stickers.example/img/EA/B95D5D.png",
                            "https://img.stickers.example/img/A8/99FDDF.png",
                            "https://img.stickers.example/img/D2/9B7E0B.png",
                            "https://img.stickers.example/img/DB/984D14.png",
                            "https://img.stickers.example/img/C5/6DF9A3.png",
                            "https://img.stickers.example/img/E7/AD757B.png",
                            "https://img.stickers.example/img/A9/3DCA3E.png",
                            "https://img.stickers.example/img/BF/23633D.png",
                            "https://img.stickers.example/img/59/1CF43B.png",
                            "https://img.stickers.example/img/E3/810B7A.png",
                            "https://img.stickers.example/img/B4/CAD466.png",
                            "https://img.stickers.example/img/48/687E4B.png",
                            "https://img.stickers.example/img/B9/4A8B45.png",
                            "https://img.stickers.example/img/46/4EF001.png",
                            "https://img.stickers.example/img/4C/CD41BA.png",
                            "https://img.stickers.example/img/CB/DCE33F.png"
                    )
            ),
            createPack("agent_124", "https://img.stickers.example/img/84/C9F4AA.png",
                    createEntries(
                            "https://img.stickers.example/img/89/5CB0C4.png",
                            "https://img.stickers.example/img/AA/98E0C2.png",
                            "https://img.stickers.example/img/90/58B491.png",
                            "https://img.stickers.example/img/0B/808D0E.png",
                            "https://img.stickers.example/img/A9/1CF1DB.png",
                            "https://img.stickers.example/img/A6/A79B57.png",
                            "https://img.stickers.example/img/79/45FE92.png",
                            "https://img.stickers.example/img/36/87B629.png",
                            "https://img.stickers.example/img/50/CD93A0.png",
                            "https://img.stickers.example/img/2B/1FD6ED.png",
                            "https://img.stickers.example/img/DD/72E75D.png",
                            "https://img.stickers.example/img/29/307A82.png",
                            "https://img.stickers.example/img/88/C73A7C.png",
                            "https://img.stickers.example/img/1B/FC7499.png",
                            "https://img.stickers.example/img/B5/620A5A.png",
                            "https://img.stickers.example/img/F8/3A9000.png",
                            "https://img.stickers.example/img/09/EE87C0.png",
                            "https://img.stickers.example/img/33/5A4927.png",
                            "https://img.stickers.example/img/D6/541580.png",
                            "https://img.stickers.example/img/94/048D0E.png",
                            "https://img.stickers.example/img/88/35A491.png",
                            "https://img.stickers.example/img/AF/417E1E.png",
                            "https://img.stickers.example/img/F0/1C7CAE.png",
                            "https://img.stickers.example/img/20/6D8774.png"
                    )
            )
    )

}
