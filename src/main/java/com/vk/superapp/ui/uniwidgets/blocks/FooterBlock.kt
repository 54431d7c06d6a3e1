/*
 * Defines the two footer variants, an accent button and a user avatar stack, each tagged with its
 * own TYPE string and able to be parsed from JSON or restored from a Parcel. Each parse returns
 * null when a required part is unusable, but throws when a key read with getString or
 * getJSONObject is missing. The type string is itself written to the parcel, so a restored footer
 * keeps the type that was written rather than taking TYPE again.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

sealed class FooterBlock(open val type: String) : BaseBlock {
    data class FooterButton(
        override val type: String,
        val title: TextBlock,
        val action: WebAction
    ) : FooterBlock(type) {
        /**
         * Every field is read with !!, which relies on writeToParcel having written non-null
         * values. The reads mirror the write sequence.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(TextBlock::class.java.classLoader)!!,
            parcel.readParcelable(WebAction::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeParcelable(title, flags)
            parcel.writeParcelable(action, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FooterButton> {
            const val TYPE = "accent_button"

            override fun createFromParcel(parcel: Parcel): FooterButton = FooterButton(parcel)

            override fun newArray(size: Int): Array<FooterButton?> = arrayOfNulls(size)

            fun parse(json: JSONObject): FooterButton? {
                val titleStr = json.getJSONObject("title").getString("value")
                val titleStyle = TextBlock.Style.parse(json.getJSONObject("title"))
                // The single "title" object supplies both the text and its style. The button is
                // dropped if WebAction.parse yields null or if the title value is empty.
                val action = WebAction.parse(json.getJSONObject("action")) ?: return null

                if (titleStr.isNullOrEmpty()) return null
                return FooterButton(TYPE, TextBlock(titleStr, titleStyle), action)
            }
        }
    }

    data class FooterStack(
        override val type: String,
        val description: TextBlock,
        val avatarStackBlock: AvatarStackBlock
    ) : FooterBlock(type) {
        /**
         * As with FooterButton, the reads use !! and must follow the sequence that writeToParcel
         * uses.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(TextBlock::class.java.classLoader)!!,
            parcel.readParcelable(AvatarStackBlock::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeParcelable(description, flags)
            parcel.writeParcelable(avatarStackBlock, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FooterStack> {
            const val TYPE = "user_stack"

            override fun createFromParcel(parcel: Parcel): FooterStack = FooterStack(parcel)

            override fun newArray(size: Int): Array<FooterStack?> = arrayOfNulls(size)

            fun parse(json: JSONObject, objects: WidgetObjects): FooterStack? {
                // Here "description" is a plain string rather than an object. Its style is fixed
                // to TEXT_SECONDARY instead of being read from the JSON.
                val description = json.getString("description")
                // AvatarStackBlock.parse receives the same footer JSON together with the shared
                // objects. When it yields null, no footer is built.
                val avatarStackBlock = AvatarStackBlock.parse(json, objects) ?: return null
                return FooterStack(
                    TYPE,
                    TextBlock(description, TextBlock.Style(WidgetColor.TEXT_SECONDARY)),
                    avatarStackBlock
                )
            }
        }
    }
}
