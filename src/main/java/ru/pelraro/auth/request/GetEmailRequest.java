package ru.pelraro.auth.request;

import android.content.Context;

/**
 * Asks an OAuth provider which mail address the access token belongs to.
 */
public abstract class GetEmailRequest<P extends AuthorizationHeaderParams> extends SingleRequest<P, GetEmailRequest.Result> {

    public GetEmailRequest(Context context, P params) {
        super(context, params);
    }

    public static class Result {
        private final String mEmail;

        public Result(String email) {
            mEmail = email;
        }

        public String getEmail() {
            return mEmail;
        }
    }
}
