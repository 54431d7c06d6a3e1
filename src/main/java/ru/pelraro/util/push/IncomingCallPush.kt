/*
 * Carries an incoming-call push (account, room URL, inviter email and nickname) as an Android
 * Parcelable. writeToParcel writes the four strings in a fixed order, and CREATOR rebuilds the
 * object through the Parcel constructor, which reads them back in that same order. accept hands
 * the message to a visitor's overload for this type.
 */
package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable

import ru.pelraro.mailbox.cmd.ObservableFuture

data class IncomingCallPush(
    val account: String,
    val roomUrl: String,
    val inviterEmail: String,
    val inviterNickname: String
) : PushMessage(400) {

    /**
     * Reads must stay in writeToParcel's order. A null string throws NullPointerException through
     * !!.
     */
    constructor(parcel: Parcel) : this(
        account = parcel.readString()!!,
        roomUrl = parcel.readString()!!,
        inviterEmail = parcel.readString()!!,
        inviterNickname = parcel.readString()!!
    )

    /**
     * Returns the future produced by the visitor.
     */
    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void?> {
        return visitor.visit(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(roomUrl)
        parcel.writeString(inviterEmail)
        parcel.writeString(inviterNickname)
    }

    companion object CREATOR : Parcelable.Creator<IncomingCallPush> {

        override fun createFromParcel(parcel: Parcel): IncomingCallPush = IncomingCallPush(parcel)

        override fun newArray(size: Int): Array<IncomingCallPush?> = arrayOfNulls(size)
    }
}
