package com.vk.auth.ui.consent

import android.os.Parcel
import android.os.Parcelable
import com.vk.auth.main.TermsLink
import com.vk.superapp.api.dto.auth.VkAuthAppScope

/**
 * The consent of a service that asks to sign in (the QR and mobile web modals): the app [id], its
 * name and icon, the permissions it asks for and its own terms links.
 */
class ConsentScreenInfo(
    val id: Long?,
    val title: String,
    val iconUrl: String,
    val scopeList: List<VkAuthAppScope>?,
    val termsLinks: List<TermsLink>
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Write order must match the reads of [CREATOR]. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(title)
        dest.writeString(iconUrl)
        val scopes = scopeList
        dest.writeInt(scopes?.size ?: -1)
        scopes?.forEach {
            dest.writeString(it.name)
            dest.writeString(it.title)
            dest.writeString(it.description)
        }
        dest.writeInt(termsLinks.size)
        termsLinks.forEach {
            dest.writeString(it.uniqueId)
            dest.writeString(it.title)
            dest.writeString(it.url)
        }
    }

    companion object CREATOR : Parcelable.Creator<ConsentScreenInfo> {
        override fun createFromParcel(source: Parcel): ConsentScreenInfo {
            val id = source.readValue(Long::class.java.classLoader) as Long?
            val title = source.readString().orEmpty()
            val iconUrl = source.readString().orEmpty()
            val scopesCount = source.readInt()
            val scopes = if (scopesCount < 0) null else List(scopesCount) {
                VkAuthAppScope(source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty())
            }
            val links = List(source.readInt()) {
                TermsLink(source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty())
            }
            return ConsentScreenInfo(id, title, iconUrl, scopes, links)
        }

        override fun newArray(size: Int): Array<ConsentScreenInfo?> = arrayOfNulls(size)
    }
}
