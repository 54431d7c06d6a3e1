package ru.pelraro.auth.request;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * Trades the account's Mpop session for an API token: the session goes as the "Mpop" cookie, the
 * answer carries the "token".
 */
public class MpopTokenRequest {

    static final String COOKIE_MPOP = "Mpop";
    static final String KEY_TOKEN = "token";

    /**
     * The session cookie and the token are hidden in logs.
     */
    public static List<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(COOKIE_MPOP)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(KEY_TOKEN)));
        return constraints;
    }
}
