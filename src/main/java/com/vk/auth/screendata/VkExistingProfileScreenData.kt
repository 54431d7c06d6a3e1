package com.vk.auth.screendata

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo

/**
 * The account found for a confirmed phone: the existing-profile screen offers to sign in to it,
 * asking for its password when [askPassword] is set. Travels in the screen's arguments.
 */
data class VkExistingProfileScreenData(
    val login: String,
    val authProfileInfo: VkAuthProfileInfo,
    val askPassword: Boolean,
    val sid: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Write order must match the reads of [CREATOR]. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(login)
        dest.writeString(authProfileInfo.firstName)
        dest.writeString(authProfileInfo.lastName)
        dest.writeString(authProfileInfo.photo200)
        dest.writeInt(if (authProfileInfo.hasPassword) 1 else 0)
        dest.writeInt(if (authProfileInfo.canUnbindPhone) 1 else 0)
        dest.writeInt(if (askPassword) 1 else 0)
        dest.writeString(sid)
    }

    companion object CREATOR : Parcelable.Creator<VkExistingProfileScreenData> {
        override fun createFromParcel(source: Parcel): VkExistingProfileScreenData {
            val login = source.readString().orEmpty()
            val profile = VkAuthProfileInfo(
                firstName = source.readString().orEmpty(),
                lastName = source.readString().orEmpty(),
                photo200 = source.readString(),
                hasPassword = source.readInt() == 1,
                canUnbindPhone = source.readInt() == 1
            )
            return VkExistingProfileScreenData(login, profile, source.readInt() == 1, source.readString().orEmpty())
        }

        override fun newArray(size: Int): Array<VkExistingProfileScreenData?> = arrayOfNulls(size)
    }
}
