package ru.pelraro.auth.request;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The captcha a sign-in asks for: the answer the user typed goes with the login as "captcha".
 */
public class GetCaptchaRequest {

    static final String PARAM_CAPTCHA = "captcha";

    /**
     * The typed captcha is hidden in logs.
     */
    public static FilteringStrategy.Constraint getConstraint() {
        return Constraints.newParamNamedConstraint(Formats.newUrlFormat(PARAM_CAPTCHA));
    }
}
