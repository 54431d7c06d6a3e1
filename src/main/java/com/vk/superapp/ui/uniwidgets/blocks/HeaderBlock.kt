/*
 * Holds an optional image, optional text and a promo label for a header, and is sent through a
 * Parcel; the factory returns EmptyBlock instead of a HeaderBlock when it can build neither the
 * image nor the text.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable

class HeaderBlock(
    val imageBlock: ImageBlock?,
    val textBlock: TextBlock?,
    val promoLabel: String?
) : BaseBlock {

    /**
     * Reads the image, then the text, then the label, matching the order writeToParcel writes
     * them; the two orders must change together.
     */
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readParcelable(ImageBlock::class.java.classLoader),
        parcel.readParcelable(TextBlock::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageBlock, flags)
        parcel.writeParcelable(textBlock, flags)
        parcel.writeString(promoLabel)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HeaderBlock> {
        fun create(iconUrl: String?, iconRes: Int?, header: String?, promoLabel: String?): BaseBlock {
            // An image needs a non-empty URL or a resource id; iconUrl null with iconRes 5 still
            // gives an ImageBlock.
            val blockImage = if (iconUrl.isNullOrEmpty() && iconRes == null) {
                null
            } else {
                ImageBlock(
                    null,
                    iconUrl,
                    iconRes,
                    ImageBlock.Style(ImageBlock.Style.Size.NONE, ImageBlock.Style.Outline.SQUARE),
                    null
                )
            }
            val textBlock = if (!header.isNullOrEmpty()) TextBlock(header, TextBlock.Style(WidgetColor.NONE)) else null
            // A promoLabel alone is dropped: with no image and no header text, the result is
            // EmptyBlock.
            return if (blockImage == null && textBlock == null) EmptyBlock else HeaderBlock(blockImage, textBlock, promoLabel)
        }

        override fun createFromParcel(parcel: Parcel): HeaderBlock = HeaderBlock(parcel)

        override fun newArray(size: Int): Array<HeaderBlock?> = arrayOfNulls(size)
    }

}
