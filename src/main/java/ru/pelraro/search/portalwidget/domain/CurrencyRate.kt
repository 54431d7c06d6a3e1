/*
 * Immutable value holder for one currency quote: a link, the rate, the currency label, how much
 * the rate changed and whether that change was negative. Equality and hashing cover all five
 * fields, and EMPTY gives a zeroed placeholder instance.
 */
package ru.pelraro.search.portalwidget.domain

class CurrencyRate {
    val url: String

    /**
     * Курс валюты.
     */
    val rate: Double
    val currency: String

    /**
     * Как изменился курс.
     */
    val rateDiff: Double

    /**
     * В положительную или отрицательную сторону изменился курс.
     */
    val diffIsMinus: Boolean

    constructor(url: String, rate: Double, currency: String, rateDiff: Double, diffIsMinus: Boolean) {
        this.url = url
        this.rate = rate
        this.currency = currency
        this.rateDiff = rateDiff
        this.diffIsMinus = diffIsMinus
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurrencyRate) return false
        val that = other
        if (if (url == null) that.url != null else url != that.url) return false
        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // keeps equals consistent with the doubleToLongBits-based hashCode below.
        if (java.lang.Double.compare(rate, that.rate) != 0) return false
        if (if (currency == null) that.currency != null else currency != that.currency) return false
        return if (java.lang.Double.compare(rateDiff, that.rateDiff) != 0) false else diffIsMinus == that.diffIsMinus
    }

    override fun hashCode(): Int {
        var result: Int
        var temp: Long
        result = if (url != null) url.hashCode() else 0
        temp = java.lang.Double.doubleToLongBits(rate)
        // Folds the 64-bit pattern into 32 bits by XOR-ing its high and low halves. Multiplying by
        // 31 at each step makes the field order affect the result.
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        result = 31 * result + if (currency != null) currency.hashCode() else 0
        temp = java.lang.Double.doubleToLongBits(rateDiff)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        result = 31 * result + if (diffIsMinus) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CurrencyRate(" +
                "url=" + url +
                ", rate=" + rate +
                ", currency=" + currency +
                ", rateDiff=" + rateDiff +
                ", diffIsMinus=" + diffIsMinus +
                ")"
    }

    companion object {
        /**
         * Empty strings with zero rate and change. It is equal to any other instance built from
         * those same values.
         */
        val EMPTY = CurrencyRate("", 0.0, "", 0.0, false)
    }
}
