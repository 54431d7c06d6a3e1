/*
 * Stores a label attached to a mail thread representation and makes it Parcelable. Thread and
 * label form a unique combination, and the thread reference is a foreign field auto-refreshed one
 * level deep. Parceling writes the label, id, a flag and, optionally, the parent representation.
 * Reading follows the same order and adds the label back into the parent's labels, so the link
 * survives the round trip. Equality extends the base check with the owning account name.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Objects

@DatabaseTable(tableName = ThreadLabel.TABLE_NAME)
class ThreadLabel : ColoredLabels {

    /**
     * parcelParent starts as true, so a label built in code carries its representation when
     * parceled.
     */
    @JvmOverloads constructor(label: String? = null, threadRepresentation: MailThreadRepresentation? = null) {
        this.label = label
        this.threadRepresentation = threadRepresentation
        parcelParent = true
    }

    /**
     * Reads in exactly the order writeToParcel writes: label, id, flag, then the representation
     * only when the flag is 1.
     */
    constructor(parcel: Parcel) :
            this(parcel.readString()) {
        this.id = parcel.readInt()
        parcelParent = parcel.readInt() == 1
        if (parcelParent) {
            threadRepresentation =
                parcel.readParcelable(MailThreadRepresentation::class.java.classLoader)
            // writeToParcel passes this label to setSkipTagsIndexParcel before writing the
            // representation, and here the label is added back to the restored representation's
            // labels.
            threadRepresentation?.labels?.add(this)
        }
    }

    @DatabaseField(columnName = "_id", generatedId = true)
    override var id = 0
    var parcelParent = false

    @DatabaseField(
        columnName = COL_NAME_THREAD, foreign = true,
        foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1,
        uniqueCombo = true, indexName = MAIL_THREAD_REP_INDEX
    )
    var threadRepresentation: MailThreadRepresentation? = null

    @DatabaseField(columnName = COL_NAME_LABEL, uniqueCombo = true)
    override var label: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Labels equal by the base check still differ when their accounts differ. Two labels both
     * lacking a thread or mail thread compare null with null, which counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ThreadLabel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        val thisAccount = threadRepresentation?.mailThread?.accountName
        val otherAccount = other.threadRepresentation?.mailThread?.accountName
        return thisAccount == otherAccount
    }

    /**
     * Without a representation the base hash is returned unchanged. Otherwise the representation
     * id, mail thread id and account name are folded in with the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        val previous = super.hashCode()
        val threadRepresentation = this.threadRepresentation ?: return previous
        var result = previous
        result = 31 * result + Objects.hash(threadRepresentation.id)
        result = 31 * result + Objects.hash(threadRepresentation.mailThread?.id)
        result = 31 * result + Objects.hash(threadRepresentation.mailThread?.accountName)
        return result
    }

    override fun writeToParcel(pacel: Parcel, flag: Int) {
        pacel.writeString(label)
        pacel.writeInt(id)
        // Clears the flag when no representation exists, so a written 1 always means a parcelable
        // follows.
        parcelParent = threadRepresentation != null && parcelParent
        pacel.writeInt(if (parcelParent) 1 else 0)
        if (parcelParent) {
            threadRepresentation?.setSkipTagsIndexParcel(this)
            pacel.writeParcelable(threadRepresentation, flag)
        }
    }

    companion object {
        const val TABLE_NAME = "thread_label"
        const val COL_NAME_THREAD = "thread"
        private const val MAIL_THREAD_REP_INDEX = "mail_thread_representation_index"
        private const val COL_NAME_LABEL = "label"

        /**
         * Android uses this to recreate instances from a Parcel, and it delegates to the Parcel
         * constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ThreadLabel> = object : Parcelable.Creator<ThreadLabel> {
            override fun createFromParcel(parcel: Parcel): ThreadLabel {
                return ThreadLabel(parcel)
            }

            override fun newArray(size: Int): Array<ThreadLabel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
