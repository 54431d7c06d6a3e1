/*
 * Base for registration POST requests. Each instance reads a mobile-app value from string
 * resources and sends it as the X-Mobile-App header through the Param annotation. Its nested
 * delegate turns a failed response into a one-element list of error values. It reads status and
 * body from a JSON reply, or falls back to the HTTP status code when the reply cannot be parsed.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.request.PostRequest;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;

public abstract class BaseRegRequest<P, V> extends PostRequest<P, V> {
    @Keep
    @Param(method = HttpMethod.HEADER_SET, name = "X-Mobile-App")
    private String mMobileSpecificAntiCSRFHeader;

    protected BaseRegRequest(Context context, P params) {
        super(context, params);
        // Both constructors call init after super, so the header field is set whichever
        // constructor is used.
        init(context);
    }

    protected BaseRegRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
        init(context);
    }

    private void init(Context context) {
        mMobileSpecificAntiCSRFHeader = context.getString(R.string.mobile_app_header);
    }

    public abstract class BaseRegDelegate extends NetworkCommand<P, V>.NetworkCommandBaseDelegate {

        @Override
        public CommandStatus<?> onError(NetworkCommand.Response response) {
            try {
                // The reply must be a JSON object with an int status and a string body. A
                // malformed reply or a missing key throws JSONException and takes the fallback
                // below.
                final JSONObject object = new JSONObject(response.getText());
                List<ErrorValue> error = getErrorMessage(object.getInt("status"), object.getString("body"));
                return new CommandStatus.ERROR<>(error);
            } catch (JSONException e) {
                // In the fallback the HTTP code picks the status and the message is empty; for
                // example, an unparseable reply with code 503 gives SERVER_UNAVAILABLE.
                List<ErrorValue> error = getErrorMessage(response.getStatusCode(), "");
                return new CommandStatus.ERROR<>(error);
            }
        }

        List<ErrorValue> getErrorMessage(int serverCode, String serverError) {
            // Only the default branch keeps the server text; known codes map to fixed statuses
            // with empty messages. For example, status 500 with body "x" yields SERVERERROR with
            // "x", and 429 yields LIMIT_EXCEED_MIN while 449 yields LIMIT_EXCEED.
            switch (serverCode) {
                case 403:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.ACCESS_DENIED, ""));
                case 404:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.METHOD_UNAVAILABLE, ""));
                case 503:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, ""));
                case 429:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.LIMIT_EXCEED_MIN, ""));
                case 449:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.LIMIT_EXCEED, ""));
                default:
                    return Collections.singletonList(new ErrorValue(ErrorStatus.SERVERERROR, serverError));

            }
        }
    }

}
