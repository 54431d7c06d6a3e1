/*
 * Persists a label attached to a mail message and carries it through Android parcels. A row is
 * unique per label text and message, and the message is refreshed one level deep on load. When
 * parcelled, a label can carry its parent message, and on read the label is added back into that
 * message's label list.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Objects

@DatabaseTable(tableName = MessageLabel.TABLE_NAME)
class MessageLabel() : ColoredLabels() {

    @DatabaseField(columnName = COL_NAME_LABEL, uniqueCombo = true)
    override var label: String? = null

    @DatabaseField(columnName = "_id", generatedId = true)
    override var id: Int = 0

    /**
     * Decides whether the parent message is written with this label. writeToParcel turns it off
     * when message is null.
     */
    var parcelParent: Boolean = true

    constructor(label: String?, message: MailMessage?) : this() {
        this.label = label
        this.message = message
    }

    @DatabaseField(maxForeignAutoRefreshLevel = 1, foreign = true, foreignAutoRefresh = true, columnName = COL_NAME_MESSAGE, uniqueCombo = true, indexName = MAIL_MSG_INDEX)
    var message: MailMessage? = null

    /**
     * Reads the fields in the order writeToParcel writes them: label, id, flag, then the optional
     * message.
     */
    constructor(source: Parcel) : this(source.readString(), null) {
        id = source.readInt()
        parcelParent = source.readInt() == 1
        if (parcelParent) {
            this.message = source.readParcelable<MailMessage>(MailMessage::class.java.classLoader)
            // Re-links the restored label into the restored message, so parent and child point at
            // each other again.
            this.message?.labels?.add(this)
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (other !is MessageLabel) {
            return false
        }
        // Two labels are equal only if the parent check passes and both messages have the same
        // account name. The message id is not compared here, and hashCode does not use it either.
        if (!super.equals(other)) {
            return false
        }
        if (message?.accountName != other.message?.accountName) {
            return false
        }
        return true
    }

    /**
     * Mixes in the account name only when a message is set. Otherwise it returns the parent hash
     * unchanged.
     */
    override fun hashCode(): Int {
        val hash = super.hashCode()
        return if (message == null) {
            hash
        } else hash * 31 + Objects.hash(message?.accountName)
    }

    override fun writeToParcel(pacel: Parcel, flag: Int) {
        pacel.writeString(label)
        pacel.writeInt(id)
        // A label without a message is written with the flag off. The flag then stays off for
        // later writes of this object.
        parcelParent = parcelParent && message != null
        pacel.writeInt(if (parcelParent) 1 else 0)
        if (parcelParent) {
            message?.setSkipTagsIndexParcel(this)
            pacel.writeParcelable(message, flag)
        }
    }

    companion object {
        const val COL_NAME_LABEL = "label"
        const val TABLE_NAME = "message_label"
        const val COL_NAME_MESSAGE = "message"
        private const val MAIL_MSG_INDEX = "mail_message_index"

        @JvmField
        val CREATOR: Parcelable.Creator<MessageLabel> = object : Parcelable.Creator<MessageLabel> {
            override fun createFromParcel(source: Parcel) = MessageLabel(source)

            override fun newArray(size: Int) = arrayOfNulls<MessageLabel>(size)
        }
    }
}
