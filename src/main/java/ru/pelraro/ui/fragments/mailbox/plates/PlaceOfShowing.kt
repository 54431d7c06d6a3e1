/*
 * Where a payment plate is shown, mapped one to one onto the configuration's plate locations.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.config.Configuration

enum class PlaceOfShowing {
    READ_MAIL,

    INSIDE_THREAD;

    /**
     * The when is exhaustive, so a new constant will not compile until it is mapped here.
     */
    fun toPlateLocation() =
        when (this) {
            READ_MAIL -> Configuration.PlateLocation.MAIL_READ
            INSIDE_THREAD -> Configuration.PlateLocation.INSIDE_THREAD
        }
}
