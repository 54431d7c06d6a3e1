package ru.pelraro.auth.request;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Parameters of a request to an OAuth provider's API: the access token goes in the Authorization
 * header as a bearer token.
 */
public class AuthorizationHeaderParams {

    @Param(method = HttpMethod.HEADER_SET, name = "Authorization")
    private final String mAuthorization;

    public AuthorizationHeaderParams(String accessToken) {
        mAuthorization = "Bearer " + accessToken;
    }
}
