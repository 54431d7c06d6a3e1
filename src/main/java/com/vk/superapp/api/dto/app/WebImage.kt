/*
 * Holds the available renditions of one image and chooses among them by width or by area.
 * Instances come from one of two parsers, each building WebImageSize entries. One reads a JSON
 * object whose keys carry a size suffix; the other reads a JSON array of size objects. The image
 * is parcelled as a typed list, and every chooser returns null when the list is empty.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.abs

data class WebImage(val images: List<WebImageSize>) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(WebImageSize.CREATOR)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(images)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isEmpty(): Boolean = images.isEmpty()

    /**
     * Starts from the first size and switches only to one that is both wider and strictly closer
     * to needWidth, so the pick depends on list order. For widths [100, 300, 200] and needWidth
     * 250, it goes from 100 to 300 (50 off versus 150), then skips 200 because it is narrower than
     * 300.
     */
    fun getImageByWidth(needWidth: Int): WebImageSize? {
        if (images.isEmpty()) return null
        var image: WebImageSize? = null
        for (size in images) {
            if (image == null || image.width < size.width && abs(size.width - needWidth) < abs(image.width - needWidth)) {
                image = size
            }
        }
        return image
    }

    val bestQuality: WebImageSize?
        get() {
            if (images.isEmpty()) return null
            var image = images.first()
            for (size in images) {
                // Compares height times width; on equal areas the earlier entry is kept because
                // the test is strict.
                if (image.height * image.width < size.height * size.width) image = size
            }
            return image
        }

    /**
     * While the current pick is narrower than width, it moves to any size at least as wide. Once
     * it reaches width, it moves only to narrower sizes that still reach it. Widths [100, 400,
     * 300] with width 250 go 100, then 400, then 300. If no size reaches width, the widest one is
     * returned.
     */
    fun getImageByWidthAtLeast(width: Int): WebImageSize? {
        var selected: WebImageSize = images.firstOrNull() ?: return null
        if (selected == null) return null

        for (i in 1 until images.size) {
            val size = images[i]

            if (selected.width < width && size.width >= selected.width) {
                selected = size
            } else if (selected.width >= width && size.width >= width && size.width < selected.width) {
                selected = size
            }
        }

        return selected
    }

    companion object CREATOR : Parcelable.Creator<WebImage> {

        override fun createFromParcel(parcel: Parcel): WebImage {
            return WebImage(parcel)
        }

        override fun newArray(size: Int): Array<WebImage?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun parse(photoPrefix: String, data: JSONObject?): WebImage {
            val list = ArrayList<WebImageSize>()
            if (data != null && data.length() > 0) {
                val i = data.keys()
                while (i.hasNext()) {
                    val key = i.next()
                    if (key.startsWith(photoPrefix)) {
                        val size = Integer.parseInt(key.substring(photoPrefix.length))
                        list.add(WebImageSize(data.getString(key), size, size))
                    }
                }
            }
            return WebImage(list)
        }

        @Throws(JSONException::class)
        fun parse(data: JSONArray?): WebImage {
            val photos = ArrayList<WebImageSize>()
            for (i in 0 until (data?.length() ?: 0)) {
                val obj = data?.optJSONObject(i)
                if (obj != null) {
                    photos += WebImageSize.parse(obj)
                }
            }
            return WebImage(photos)
        }
    }
}
