package ru.pelraro.serverapi;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The older session of a mailbox: the "Mpop" cookie that requests carry (ServerCommandBase) and
 * that web views get (BrowserCookieSetter).
 */
public class LegacyMpopSession {

    static final String COOKIE_MPOP = "Mpop";

    /**
     * The session is hidden in logs, as a cookie or URL parameter and as a JSON field.
     */
    public static List<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(COOKIE_MPOP)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(COOKIE_MPOP)));
        return constraints;
    }
}
