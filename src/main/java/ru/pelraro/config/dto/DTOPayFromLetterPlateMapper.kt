package ru.pelraro.config.dto

import ru.pelraro.logic.content.PayFromLetterPlate

class DTOPayFromLetterPlateMapper : DTOMapper<List<String>, List<PayFromLetterPlate>> {

    /** Each plate is named by its skin; names that match no plate are left out. */
    override fun map(from: List<String>): List<PayFromLetterPlate> =
        from.mapNotNull { skin -> PayFromLetterPlate.values().firstOrNull { it.skin == skin } }
}
