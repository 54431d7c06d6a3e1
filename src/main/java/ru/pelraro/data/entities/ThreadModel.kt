/*
 * ThreadModel holds one mail thread's display flags along with its order, payment, calendar and
 * action metadata, and it can be passed through an Android Parcel. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them. Order items go through OrderItemImpl
 * helpers, and the nullable category is stored as its ordinal or -1. equals and hashCode compare
 * every field except accountName, so two threads from different accounts with identical content
 * count as equal.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.logic.content.MailItemTransactionCategory

data class ThreadModel(val accountName: String,
                       val mailThreadId: String,
                       val subject: String,
                       val folderId: Long,
                       val isFlagged: Boolean,
                       val isUnread: Boolean,
                       val orderDeliveryDate: Long,
                       val orderUrl: String?,
                       val orderShopUrl: String?,
                       val orderItems: List<OrderItemImpl>,
                       val mailPaymentsMeta: String?,
                       val eventICSMeta: String?,
                       val lastMessageId: String?,
                       val hasSmartReply: Boolean,
                       val category: MailItemTransactionCategory?,
                       val goToActionMeta: String) : Parcelable {
    /**
     * Reads must match writeToParcel one for one, or every later field is misread. The !! on
     * accountName, mailThreadId, subject and goToActionMeta throws if the parcel holds null there.
     * Each boolean comes back from one byte, and any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            OrderItemImpl.readOrderItemsFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt().let { if (it == -1) null else MailItemTransactionCategory.values()[it] },
            parcel.readString()!!) {
    }

    /**
     * Builds a new instance from the same field values. orderItems is passed by reference, so both
     * instances share one list.
     */
    constructor(item: ThreadModel) : this(
            item.accountName,
            item.mailThreadId,
            item.subject,
            item.folderId,
            item.isFlagged,
            item.isUnread,
            item.orderDeliveryDate,
            item.orderUrl,
            item.orderShopUrl,
            item.orderItems,
            item.mailPaymentsMeta,
            item.eventICSMeta,
            item.lastMessageId,
            item.hasSmartReply,
            item.category,
            item.goToActionMeta)

    // accountName is not part of the comparison
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The javaClass check above makes this cast succeed, and after it the fields of other can
        // be read directly.
        other as ThreadModel

        if (mailThreadId != other.mailThreadId) return false
        if (subject != other.subject) return false
        if (folderId != other.folderId) return false
        if (isFlagged != other.isFlagged) return false
        if (isUnread != other.isUnread) return false
        if (orderDeliveryDate != other.orderDeliveryDate) return false
        if (orderUrl != other.orderUrl) return false
        if (orderShopUrl != other.orderShopUrl) return false
        // Uses List equality, which compares the items element by element and in order.
        if (orderItems != other.orderItems) return false
        if (mailPaymentsMeta != other.mailPaymentsMeta) return false
        if (eventICSMeta != other.eventICSMeta) return false
        if (lastMessageId != other.lastMessageId) return false
        if (hasSmartReply != other.hasSmartReply) return false
        if (category != other.category) return false
        if (goToActionMeta != other.goToActionMeta) return false

        return true
    }

    /**
     * Uses the same fields as equals, again leaving out accountName, so equal objects get equal
     * hashes. Each step multiplies the running value by 31 and adds the next field's hash. Null
     * fields add 0.
     */
    override fun hashCode(): Int {
        var result = mailThreadId.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + folderId.hashCode()
        result = 31 * result + isFlagged.hashCode()
        result = 31 * result + isUnread.hashCode()
        result = 31 * result + orderDeliveryDate.hashCode()
        result = 31 * result + (orderUrl?.hashCode() ?: 0)
        result = 31 * result + (orderShopUrl?.hashCode() ?: 0)
        result = 31 * result + orderItems.hashCode()
        result = 31 * result + (mailPaymentsMeta?.hashCode() ?: 0)
        result = 31 * result + (eventICSMeta?.hashCode() ?: 0)
        result = 31 * result + (lastMessageId?.hashCode() ?: 0)
        result = 31 * result + hasSmartReply.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + goToActionMeta.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountName)
        parcel.writeString(mailThreadId)
        parcel.writeString(subject)
        parcel.writeLong(folderId)
        parcel.writeByte(if (isFlagged) 1 else 0)
        parcel.writeByte(if (isUnread) 1 else 0)
        parcel.writeLong(orderDeliveryDate)
        parcel.writeString(orderUrl)
        parcel.writeString(orderShopUrl)
        // The list format is owned by OrderItemImpl and must match readOrderItemsFromParcel, which
        // the parcel constructor calls at this same position.
        OrderItemImpl.writeOrderItemsListToParcel(orderItems, parcel)
        parcel.writeString(mailPaymentsMeta)
        parcel.writeString(eventICSMeta)
        parcel.writeString(lastMessageId)
        parcel.writeByte(if (hasSmartReply) 1 else 0)
        // A null category is written as -1, a value no ordinal can take, so the reader can tell it
        // apart from the first constant, whose ordinal is 0.
        parcel.writeInt(category?.ordinal ?: -1)
        parcel.writeString(goToActionMeta)
    }

    /**
     * Returns 0 because none of the fields carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery can find it. It rebuilds
     * one instance through the parcel constructor, and newArray returns an array filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<ThreadModel> {
        override fun createFromParcel(parcel: Parcel): ThreadModel {
            return ThreadModel(parcel)
        }

        override fun newArray(size: Int): Array<ThreadModel?> {
            return arrayOfNulls(size)
        }
    }
}
