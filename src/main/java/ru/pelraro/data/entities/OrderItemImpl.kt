/*
 * Represents an order item stored in an ORMLite table, linked to a mail thread and passed through
 * Android parcels. Items sort by generated id. When parcelled, an item can carry its thread, and
 * reading that thread adds the item back into the thread's order item list. The companion's list
 * helpers rely on this: they write one thread and read the items back from it.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.ui.fragments.adapter.order.OrderItem

private const val MAIL_THREAD_INDEX = "mail_thread_representation_thread_index"

const val COL_NAME_ACCOUNT = "account"

private const val COL_NAME_ITEM_NAME = "name"

private const val COL_NAME_HREF = "itemUrl"

private const val COL_NAME_IMG_URL = "img"

const val COL_NAME_MAIL_THREAD = "mail_thread"

const val TABLE_NAME = "order_item"

const val ORDER_ITEM_CONTENT_ITEM_TYPE =
    "vnd.android.cursor.item/vnd.com.my.mailbox.content.order_item"

@DatabaseTable(tableName = TABLE_NAME)
data class OrderItemImpl(
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    val account: String = "",
    // The stored column names of name and itemUrl are swapped relative to the property names
    @DatabaseField(columnName = COL_NAME_HREF)
    override var name: String = "",
    @DatabaseField(columnName = COL_NAME_ITEM_NAME)
    override var itemUrl: String = "",
    @DatabaseField(columnName = COL_NAME_IMG_URL)
    override var imageUrl: String = ""
) : RawId<Int>, Serializable, Parcelable, OrderItem, Comparable<OrderItemImpl> {

    @DatabaseField(generatedId = true, columnName = "_id")
    var id: Int = 0

    override fun getGeneratedId(): Int = id

    override fun setGeneratedId(id: Int) {
        this.id = id
    }

    var parcelParent: Boolean = true

    /**
     * Orders by generated id only, so two unsaved items with id 0 compare as equal.
     */
    override fun compareTo(other: OrderItemImpl) = id.compareTo(other.id)

    /**
     * The data class copy covers only the four constructor properties. In the copy, id, mailThread
     * and parcelParent keep their defaults.
     */
    fun createCopy(): OrderItemImpl = copy()

    /**
     * The strings are read in the order writeToParcel writes them. Each !! throws if that string
     * was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
        id = parcel.readInt()
        parcelParent = parcel.readInt() == 1
        if (parcelParent) {
            mailThread = parcel.readParcelable(MailThread::class.java.classLoader)
            mailThread?.orderItems?.add(this)
        }
    }

    @DatabaseField(maxForeignAutoRefreshLevel = 1, foreign = true, foreignAutoRefresh = true, indexName = MAIL_THREAD_INDEX, columnName = COL_NAME_MAIL_THREAD)
    var mailThread: MailThread? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(name)
        parcel.writeString(itemUrl)
        parcel.writeString(imageUrl)
        parcel.writeInt(id)
        // Turns the flag off when no thread is set, so the reader knows that no thread follows.
        parcelParent = parcelParent && mailThread != null
        parcel.writeInt(if (parcelParent) 1 else 0)
        if (parcelParent) {
            mailThread?.setSkipOrderItemIndexParcel(this)
            parcel.writeParcelable(mailThread, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderItemImpl> {
        override fun createFromParcel(parcel: Parcel): OrderItemImpl {
            return OrderItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<OrderItemImpl?> {
            return arrayOfNulls(size)
        }

        /**
         * Expects a parcel written by writeOrderItemsListToParcel. If the thread is absent, it
         * returns an empty list.
         */
        fun readOrderItemsFromParcel(parcel: Parcel): List<OrderItemImpl> {
            val mailThread = parcel.readParcelable<MailThread>(MailThread::class.java.classLoader)
            return mailThread?.orderItems ?: listOf()
        }

        /**
         * Writes only the thread of the first item that has one. The list itself is not written,
         * and items come back through that thread on read.
         */
        fun writeOrderItemsListToParcel(orderItems: List<OrderItemImpl>, parcel: Parcel) {
            parcel.writeParcelable(
                orderItems.firstOrNull { it.mailThread != null }
                    ?.mailThread, 0
            )
        }
    }
}
