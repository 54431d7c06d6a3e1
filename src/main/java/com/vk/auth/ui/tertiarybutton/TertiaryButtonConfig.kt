/*
 * Holds whether a tertiary button is shown and its optional string resource, and writes and reads
 * itself through the Serializer stream.
 */
package com.vk.auth.ui.tertiarybutton

import androidx.annotation.StringRes
import com.vk.core.serialize.Serializer
import kotlin.jvm.JvmField

data class TertiaryButtonConfig(
    val show: Boolean,
    @StringRes val text: Int?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Shorthand for a visible button with the given text.
     */
    constructor(@StringRes text: Int) : this(
        show = true,
        text = text
    )

    /**
     * Reads in the same order serializeTo writes, a boolean and then an optional int, so changing
     * only one side breaks restoring.
     */
    private constructor(s: Serializer) : this(
        show = s.readBoolean(),
        text = s.readIntOpt()
    )

    override fun serializeTo(s: Serializer) {
        s.writeBoolean(show)
        s.writeIntOpt(text)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<TertiaryButtonConfig> = object : Serializer.Creator<TertiaryButtonConfig> {
            override fun createFromSerializer(s: Serializer): TertiaryButtonConfig? = TertiaryButtonConfig(s)

            override fun newArray(size: Int): Array<TertiaryButtonConfig?> = arrayOfNulls(size)
        }

        /**
         * A hidden button with no text.
         */
        val EMPTY = TertiaryButtonConfig(show = false, text = null)
    }
}
