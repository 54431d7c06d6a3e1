/*
 * Starts a signup at api/v1/user/signup by sending the account's phone in the phones POST
 * parameter, alongside the fields filled by RegServerRequest.Params. The phones value is built
 * only when the network layer calls getPhones, so it reflects the phone held in AccountData at
 * send time. Response handling is inherited from RegServerIdRequest.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "RegServerPhone")
@UrlPath(pathSegments = {"api", "v1", "user", "signup"})
public class RegCodeCmd extends RegServerIdRequest<RegCodeCmd.Params> {

    public RegCodeCmd(Context context, AccountData accountData) {
        super(context, new Params(context, accountData));
    }

    public RegCodeCmd(Context context, AccountData accountData, HostProvider hostProvider) {
        super(context, new Params(context, accountData), hostProvider);
    }

    @Keep
    public static class Params extends RegServerRequest.Params {
        static final String PARAM_KEY_PHONES = "phones";
        private static final String JSON_KEY_PHONE = "phone";
        private static final String JSON_KEY_VISIBILITY = "visibility";
        private static final String JSON_KEY_COUNTRY = "country";
        private static final String JSON_KEY_MOBILE = "mobile";

        private static final String VISIBILITY = "hidden";
        private static final String COUNTRY = "ru";

        private static final boolean MOBILE = true;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_PHONES, getterName = "getPhones", useGetter = true)
        private String mPhones;

        private final AccountData mAccountData;

        public Params(Context context, AccountData accountData) {
            super(context, accountData);
            mAccountData = accountData;
            // Copies the extended-signup flag from the account into the base field once, at
            // construction, so later changes to AccountData do not affect it.
            mExtended = mAccountData.isUseExtendedSignup();
        }

        /**
         * Produces a one-element JSON array such as
         * [{"phone":"79001234567","visibility":"hidden","country":"ru","mobile":true}]. A
         * JSONException while filling the object is only printed, and the array is still returned
         * with whatever entries were put.
         */
        public String getPhones() {
            JSONArray array = new JSONArray();
            JSONObject innerArrayJson = new JSONObject();
            try {
                innerArrayJson.put(JSON_KEY_PHONE, mAccountData.getPhone());
                innerArrayJson.put(JSON_KEY_VISIBILITY, VISIBILITY);
                innerArrayJson.put(JSON_KEY_COUNTRY, COUNTRY);
                innerArrayJson.put(JSON_KEY_MOBILE, MOBILE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(innerArrayJson);
            return array.toString();
        }
    }

}
