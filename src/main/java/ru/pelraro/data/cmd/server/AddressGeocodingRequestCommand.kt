/*
 * Posts a street and city to a geocoding endpoint and returns the latitude and longitude read from
 * the response's body object. Params builds its account info and folder state from the mailbox
 * context and data manager, and carries the two address fields as POST parameters. Address is the
 * value type returned.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONObject
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@UrlPath(pathSegments = ["api", "v1", "golang", "maps", "decode"])
@LogConfig(logLevel = Level.D, logTag = "AddressGeocodingRequestCommand")
class AddressGeocodingRequestCommand(context: Context, params: AddressGeocodingRequestCommand.Params) : PostServerRequest<AddressGeocodingRequestCommand.Params, AddressGeocodingRequestCommand.Address>(context, params) {

    /**
     * getJSONObject and getString throw JSONException when body, lat or lon is absent; the
     * coordinates stay as strings, with no numeric parsing.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): AddressGeocodingRequestCommand.Address {
        val jsonObject = JSONObject(resp.text).getJSONObject("body")
        val latitude = jsonObject.getString("lat")
        val longitude = jsonObject.getString("lon")
        return Address(latitude, longitude)
    }

    class Params(mailboxContext: BaseMailboxContext, dataManager: DataManager, @field:Param(method = HttpMethod.POST, name = "street")
    val address: String, @field:Param(method = HttpMethod.POST, name = "city")
    val city: String) : ServerCommandEmailParams(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager), MailboxContextUtil.toFolderState(mailboxContext)) {


        /**
         * Two Params are equal only if they have the same runtime class, the base params compare
         * equal, and both address and city match.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (javaClass != o?.javaClass) return false
            if (!super.equals(o)) {
                return false
            }

            // The class check above already excludes null and other types, so the cast and the
            // non-null assertion below cannot fail.
            val params = o as Params?

            if (address != params!!.address) {
                return false
            }
            return city == params.city

        }

        /**
         * Folds address and city into the base hash with the usual 31 multiplier, matching the
         * fields compared in equals.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + address.hashCode()
            result = 31 * result + city.hashCode()
            return result
        }
    }

    class Address(
            val latitude: String,
            val longitude: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddressGeocodingRequestCommand.Address) return false

            if (latitude != other.latitude) return false
            if (longitude != other.longitude) return false

            return true
        }

        override fun hashCode(): Int {
            var result = latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            return result
        }

        override fun toString(): String {
            return "Address(latitude=$latitude, longitude=$longitude)"
        }
    }

    /**
     * Requests are authorized with the TORNADO_MPOP scheme.
     */
    override fun getAuthorizationApiType(): MailAuthorizationApiType {
        return MailAuthorizationApiType.TORNADO_MPOP
    }
}
