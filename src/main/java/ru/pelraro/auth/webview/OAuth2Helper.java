package ru.pelraro.auth.webview;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The OAuth2 sign-in in a web view: the provider's redirect brings the authorization "code", which
 * is exchanged for the token pair.
 */
public class OAuth2Helper {

    static final String PARAM_CODE = "code";
    static final String KEY_ACCESS_TOKEN = "access_token";
    static final String KEY_REFRESH_TOKEN = "refresh_token";

    /**
     * The code in the redirect URL and the tokens (in URLs and in JSON answers) are hidden in logs.
     */
    public static List<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(PARAM_CODE)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(KEY_ACCESS_TOKEN)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(KEY_REFRESH_TOKEN)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(KEY_ACCESS_TOKEN)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(KEY_REFRESH_TOKEN)));
        return constraints;
    }
}
