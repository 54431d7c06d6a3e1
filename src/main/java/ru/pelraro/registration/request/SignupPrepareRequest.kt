/*
 * Posts a bind token and a mobile-app header to the signup prepare path, then parses the JSON
 * "body" into a Response. The Response holds a signup token, fields to hide, prefilled values and
 * a social-login flag. A custom delegate gives JsonStatusResponseProcessor the top-level integer
 * "status" as a string. The constructor's type string is copied into every Response.
 */
package ru.pelraro.registration.request

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.Authenticator.R
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.auth.request.PostRequest
import ru.pelraro.data.cmd.server.JsonStatusResponseProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.registration.request.SocialAuthKnownFields.Birthday
import ru.pelraro.registration.request.SocialAuthKnownFields.Companion.BIRTHDAY
import ru.pelraro.registration.request.SocialAuthKnownFields.Companion.FIRST_NAME
import ru.pelraro.registration.request.SocialAuthKnownFields.Companion.GENDER
import ru.pelraro.registration.request.SocialAuthKnownFields.Companion.LAST_NAME
import ru.pelraro.registration.request.SocialAuthKnownFields.KnownFieldValues
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@HostProviderAnnotation(defHostStrRes = "string/account_def_host", defSchemeStrRes = "string/account_def_scheme", prefKey = "account")
@UrlPath(pathSegments = ["api", "v1", "user", "signup", "prepare"])
@LogConfig(logLevel = Level.V, logTag = "SignupPrepareRequest")
class SignupPrepareRequest(context: Context, val type: String) :
        PostRequest<SignupPrepareRequest.Params, SignupPrepareRequest.Response>(context, SignupPrepareRequest.Params(
            mobileAppHeader = context.getString(R.string.auth_csrf_header))) {

    override fun getCustomDelegate() = object : NetworkCommand<Params, Response>.NetworkCommandBaseDelegate() {
        // A missing "status" key, a non-integer status or non-JSON text throws JSONException,
        // which maps to "-1".
        override fun getResponseStatusImpl(resp: String?) = try {
            JSONObject(resp).getInt("status").toString()
        } catch (e: JSONException) {
            "-1"
        }

        // When folder access is denied, this request reports a plain error status.
        override fun onFolderAccessDenied(): CommandStatus<*> = CommandStatus.ERROR<Any>()

    }

    override fun getResponseProcessor(resp: NetworkCommand.Response?, serverApi: ServerApi<out NetworkCommand<*, *>>?,
                                      customDelegate: NetworkCommand<Params, Response>.NetworkCommandBaseDelegate
                                      ?): ResponseProcessor = JsonStatusResponseProcessor(resp, customDelegate)

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Response {
        // "body" is required, and getJSONObject throws JSONException if it is missing, unlike the
        // opt* reads below.
        val root = JSONObject(resp.text).getJSONObject("body")

        // Known fields that come without a value are reported as fields to hide
        val fieldsToHide = ArrayList<String>()
        val knownFields = root.optJSONArray("known_fields")
        var showLogin = false
        if (knownFields != null) {
            // Example: known_fields ["first_name","social_login"] with known_fields_values
            // {"first_name":"Ann"} gives showLogin true and fieldsToHide ["social_login"].
            for (i in 0 until knownFields.length()) {
                if (knownFields[i] == "social_login") {
                    showLogin = true
                }
                // If known_fields_values is absent, no field is hidden at all, even though
                // known_fields is listed.
                val knownFieldsValues = root.optJSONObject("known_fields_values")
                if (knownFieldsValues != null) {
                    val key = knownFields[i].toString()
                    if (!knownFieldsValues.has(key)) {
                        fieldsToHide.add(key)
                    }
                }
            }
        }

        val knownFieldValues = root.optJSONObject("known_fields_values")
        var fieldValues = KnownFieldValues()
        if (knownFieldValues != null) {
            // Missing name or gender keys fall back to "" rather than null.
            val firstName = knownFieldValues.optString(FIRST_NAME, "")
            val lastName = knownFieldValues.optString(LAST_NAME, "")
            val gender = knownFieldValues.optString(GENDER, "")
            var birthday = Birthday()
            val birthdayObject = knownFieldValues.optJSONObject(BIRTHDAY)
            if (birthdayObject != null) {
                // optInt returns 0 for a missing or non-numeric part, which equals
                // BIRTHDAY_NOT_SPECIFIED.
                val day = birthdayObject.optInt("day")
                val month = birthdayObject.optInt("month")
                val year = birthdayObject.optInt("year")
                birthday = Birthday(day, month, year)
            }
            // login and domain are never read from the response, so they keep their "" defaults.
            fieldValues = KnownFieldValues(firstName = firstName, lastName = lastName, birthday = birthday, gender = gender)
        }
        // getString throws JSONException when "signup_token" is absent.
        return Response(root.getString("signup_token"), SocialAuthKnownFields(fieldsToHide, fieldValues), showLogin, type)
    }

    /**
     * The default bindToken is read from SocialLoginInfoHolder when Params is built, in the
     * constructor call above. It is sent as a POST field, and mobileAppHeader is added as a
     * header.
     */
    class Params(
            @Param(method = HttpMethod.POST, name = "bind_token")
            val bindToken: String? = SocialLoginInfoHolder.getBindToken(),
            @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App")
            val mobileAppHeader: String)

    class Response(
            val signupToken: String,
            val knownFields: SocialAuthKnownFields,
            val afterSocialLogin: Boolean = false,
            val type: String)
}
