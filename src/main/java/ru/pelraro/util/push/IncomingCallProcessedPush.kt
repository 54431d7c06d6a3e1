/*
 * Holds three strings and an event id as a push message that can travel through Android Parcels
 * and dispatch itself to a visitor.
 */
package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable

import ru.pelraro.mailbox.cmd.ObservableFuture

data class IncomingCallProcessedPush(
    val account: String,
    val roomUrl: String,
    val reason: String,
    private val pushEventId: Int
): PushMessage(pushEventId) {

    /**
     * Reads values in exactly the order writeToParcel writes them; a null string makes the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * Passing this picks the visitor overload for this type.
     */
    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void?> {
        return visitor.visit(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(roomUrl)
        parcel.writeString(reason)
        parcel.writeInt(pushEventId)
    }

    /**
     * The name CREATOR is what Android's Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<IncomingCallProcessedPush> {
        override fun createFromParcel(parcel: Parcel): IncomingCallProcessedPush {
            return IncomingCallProcessedPush(parcel)
        }

        override fun newArray(size: Int): Array<IncomingCallProcessedPush?> {
            return arrayOfNulls(size)
        }
    }
}
