package com.vk.superapp.api.dto.identity

import com.vk.core.serialize.Serializer

/**
 * The user's identity card as the identity screens hold it: the phones, emails and addresses, the
 * countries and cities the addresses point to, and how many items of each type the card may hold.
 */
class WebIdentityCardData(
    val phones: MutableList<WebIdentityPhone>,
    val emails: MutableList<WebIdentityEmail>,
    val addresses: MutableList<WebIdentityAddress>,
    val countries: MutableList<WebCountry>,
    val cities: MutableList<WebCity>,
    val limits: MutableList<WebIdentityLimit>
) : Serializer.StreamParcelableAdapter() {

    fun getCountryById(id: Int): WebCountry? = countries.find { it.id == id }

    fun getCityById(id: Int): WebCity? = cities.find { it.id == id }

    /** The items of one card [type] ("phone", "email" or "address"); empty for any other type. */
    fun getListByType(type: String): ArrayList<WebIdentityCard> = when (type) {
        TYPE_PHONE -> ArrayList<WebIdentityCard>(phones)
        TYPE_EMAIL -> ArrayList<WebIdentityCard>(emails)
        TYPE_ADDRESS -> ArrayList<WebIdentityCard>(addresses)
        else -> ArrayList()
    }

    /** True when the card holds no item of any of [types]. */
    fun isEmpty(types: List<String>): Boolean = types.all { getListByType(it).isEmpty() }

    /** True when the card already holds as many items of [type] as its limit allows; no limit, no cap. */
    fun isLimitedByType(type: String): Boolean {
        val limit = limits.find { it.type == type } ?: return false
        return getListByType(type).size >= limit.maxCount
    }

    /** Reads the lists in the order serializeTo writes them. */
    constructor(s: Serializer) : this(
        s.readParcelableList<WebIdentityPhone>(WebIdentityPhone::class.java.classLoader)!!,
        s.readParcelableList<WebIdentityEmail>(WebIdentityEmail::class.java.classLoader)!!,
        s.readParcelableList<WebIdentityAddress>(WebIdentityAddress::class.java.classLoader)!!,
        s.readParcelableList<WebCountry>(WebCountry::class.java.classLoader)!!,
        s.readParcelableList<WebCity>(WebCity::class.java.classLoader)!!,
        s.readParcelableList<WebIdentityLimit>(WebIdentityLimit::class.java.classLoader)!!
    )

    override fun serializeTo(s: Serializer) = with(s) {
        writeParcelableList(phones)
        writeParcelableList(emails)
        writeParcelableList(addresses)
        writeParcelableList(countries)
        writeParcelableList(cities)
        writeParcelableList(limits)
    }

    companion object {
        const val TYPE_PHONE = "phone"
        const val TYPE_EMAIL = "email"
        const val TYPE_ADDRESS = "address"

        @JvmField
        val CREATOR: Serializer.Creator<WebIdentityCardData> = object : Serializer.Creator<WebIdentityCardData> {
            override fun createFromSerializer(s: Serializer): WebIdentityCardData? = WebIdentityCardData(s)

            override fun newArray(size: Int): Array<WebIdentityCardData?> = arrayOfNulls(size)
        }
    }
}
