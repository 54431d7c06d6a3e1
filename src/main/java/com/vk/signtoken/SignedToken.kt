/*
 * Carries a token string with a flag saying whether it was signed. It crosses process boundaries
 * in one of two ways. As a Bundle it is keyed by the two private constants. As a Parcelable the
 * flag is written as the int 1 or 0, and on reading any value other than 1 becomes false.
 */
package com.vk.signtoken

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class SignedToken(
    val token: String? = null,
    val isSigned: Boolean = false
) : Parcelable {

    fun toBundle(): Bundle {
        return Bundle().apply {
            putString(TOKEN, token)
            putBoolean(IS_TOKEN_SIGNED, isSigned)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(token)
        writeInt(if (isSigned) 1 else 0)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() == 1
    ) {
    }

    companion object {

        private const val TOKEN = "Token"
        private const val IS_TOKEN_SIGNED = "IsTokenSigned"

        @JvmField
        val CREATOR: Parcelable.Creator<SignedToken> = object : Parcelable.Creator<SignedToken> {
            override fun createFromParcel(parcel: Parcel): SignedToken {
                return SignedToken(parcel)
            }

            override fun newArray(size: Int): Array<SignedToken?> {
                return arrayOfNulls(size)
            }
        }

        fun fromBundle(bundle: Bundle): SignedToken {
            // Requires the flag key to hold a Boolean: if it is missing or of another type, the
            // cast throws. A missing token key just gives null.
            bundle[TOKEN].let {
                return SignedToken(it as String?, bundle[IS_TOKEN_SIGNED] as Boolean)
            }
        }
    }
}
