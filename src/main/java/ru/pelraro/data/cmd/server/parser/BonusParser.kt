/*
 * Builds a Bonus from a JSON object holding text fields, a nested "promo_code" object, a "partner"
 * object with a "shops" array, and two dates. The private helpers throw on any missing or mistyped
 * key. parse catches those JSONExceptions, and ParseExceptions from malformed dates, logs them and
 * returns null. Null input also gives null, so a caller sees either a fully built Bonus or null,
 * never a partly filled one.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.Partner
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.bonus.model.Shop
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@LogConfig(logLevel = Level.D, logTag = "BonusParser")
class BonusParser : JSONParser<Bonus>() {

    override fun parse(jsonObject: JSONObject?) : Bonus? {
        var b: Bonus? = null
        if (jsonObject == null) {
            return b
        }
        try {
            val shortDescription = jsonObject.getString("short_description")
            val longDescription = jsonObject.getString("long_description")
            val promoImage = jsonObject.getString("promo_image")
            val promoCode = parsePromoCode(jsonObject)
            val partner = parsePartner(jsonObject)
            val dateFrom = jsonObject.getString("date_from")
            val parsedDateFrom = parseDate(dateFrom)
            val dateTo = jsonObject.getString("date_to")
            val parsedDateTo = parseDate(dateTo)
            val discount = jsonObject.getString("discount")
            // This is reached only when every field above was read, so b stays null after any
            // failure.
            b = Bonus(shortDescription, longDescription, promoImage, promoCode, partner, parsedDateFrom, parsedDateTo, discount)
        } catch (e: JSONException) {
            LOG.e("Unable to parse bonus entity!", e)
        } catch (e: ParseException) {
            LOG.e("Unable to parse bonus entity!", e)
        }

        return b
    }

    private fun parsePartner(root: JSONObject): Partner {
        val partnerJSONObject = root.getJSONObject("partner")
        val logo = partnerJSONObject.getString("logo")
        // The shops are read again from root's "partner" object rather than from
        // partnerJSONObject, so "partner" is looked up twice.
        val shops = parseShops(root)
        val title = partnerJSONObject.getString("title")
        return Partner(logo, shops, title)
    }

    private fun parsePromoCode(root: JSONObject): PromoCode {
        val promocodeJSONObject = root.getJSONObject("promo_code")
        // getLong throws JSONException when "id" is absent or cannot be read as a number.
        val id = promocodeJSONObject.getLong("id")
        val code = promocodeJSONObject.getString("code")
        val barcode = promocodeJSONObject.getString("bar_code")
        return PromoCode(id, code, barcode)
    }

    private fun parseShops(root: JSONObject): List<Shop> {
        val partnerJSONObject = root.getJSONObject("partner")
        val shopJSONArray = partnerJSONObject.getJSONArray("shops")
        val shops = arrayListOf<Shop>()
        val shopsCount = shopJSONArray.length()

        // An empty "shops" array gives an empty list. A single shop missing one of its three keys
        // fails the whole bonus.
        for (shopCounter in 0 until shopsCount) {
            val shop = shopJSONArray.getJSONObject(shopCounter)
            val shortAddress = shop.getString("short_address")
            val longAddress = shop.getString("long_address")
            val hours = shop.getString("hours")
            shops.add(Shop(shortAddress, longAddress, hours))
        }
        return shops
    }

    private fun parseDate(dateInString: String): Date {
        // Dates must look like 2024-01-31; anything else throws ParseException, which makes
        // parse return null.
        val parser = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // A new formatter is made on each call. SimpleDateFormat is lenient by default, so
        // out-of-range parts such as month 13 roll over instead of throwing.
        return parser.parse(dateInString)
    }

    companion object {

        /**
         * Used only by parse to log the exceptions it swallows.
         */
        private val LOG = Log.getLog(BonusParser::class.java)

    }
}
