/*
 * Base for labels with an id and a text, which are equal only when both match.
 */
package ru.pelraro.data.entities

import android.os.Parcelable
import java.io.Serializable

abstract class ColoredLabels : Serializable, Parcelable, Comparable<ColoredLabels> {

    abstract var id: Int
    abstract var label: String?

    override fun compareTo(other: ColoredLabels): Int {
        // The order is reversed, so sorting puts higher ids first: for ids 3 and 5 this gives
        // 5.compareTo(3) = 1, which places 3 after 5.
        return other.id.compareTo(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColoredLabels) return false

        if (label != other.label) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return 31 * id + (label?.hashCode() ?: 0)
    }
}
