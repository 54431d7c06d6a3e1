/*
 * A parcelable pair of a registration tracking step and its value. serializeTo writes the enum
 * ordinal and then the string, and CREATOR reads them back in that same order.
 */
package com.vk.auth

import com.vk.core.serialize.Serializer
import com.vk.registration.funnels.TrackingElement

data class RegistrationTrackingElement(
    val name: TrackingElement.Registration,
    val value: String
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        // Storing the ordinal ties saved data to the enum's declaration order. Reordering the
        // constants would map old data to other steps.
        s.writeInt(name.ordinal)
        s.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<RegistrationTrackingElement> =
            object : Serializer.Creator<RegistrationTrackingElement> {

                override fun createFromSerializer(s: Serializer): RegistrationTrackingElement {
                    val name = TrackingElement.Registration.values()[s.readInt()]
                    // A null string here throws, because value is non-null.
                    val value = s.readString()!!
                    return RegistrationTrackingElement(
                        name = name,
                        value = value
                    )
                }

                override fun newArray(size: Int): Array<RegistrationTrackingElement?> =
                    arrayOfNulls(size)
            }
    }

}
