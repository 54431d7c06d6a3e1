/*
 * Wraps a catalog sections response so SerializerCache can store it, writing and reading its
 * sections, apps, total and activeFeatures as a flat stream.
 */
package com.vk.superapp.apps.redesignv2.catalog.cache

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection
import kotlin.jvm.JvmField

class StreamParcelableCatalogData(
    val response: AppsCatalogSectionsResponse
) : Serializer.StreamParcelable {
    /**
     * Field order here is the stored format. createFromSerializer reads sections, apps, total and
     * activeFeatures in exactly this order, so adding or reordering a field must change both sides
     * alike.
     */
    override fun serializeTo(s: Serializer) {
        with(response) {
            s.writeParcelableList(sections)
            s.writeLongParcelableMap(apps)
            s.writeInt(total)
            s.writeString(activeFeatures)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<StreamParcelableCatalogData> {

            override fun newArray(size: Int): Array<StreamParcelableCatalogData?> =
                arrayOfNulls(size)

            override fun createFromSerializer(s: Serializer): StreamParcelableCatalogData {
                val sections: List<AppsCatalogSection> =
                    s.readParcelableList(AppsCatalogSection::class.java.classLoader)
                val apps = s.readLongParcelableMap<WebApiApplication>()
                val total = s.readInt()
                val activeFeatures = s.readString()
                val response = AppsCatalogSectionsResponse(
                    sections = sections,
                    apps = apps,
                    total = total,
                    activeFeatures = activeFeatures
                )

                return StreamParcelableCatalogData(response)
            }
        }
    }
}
