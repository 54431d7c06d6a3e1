package ru.pelraro.ui;

import ru.pelraro.analytics.LogEvaluator;

/**
 * The analytics value of the "receive newsletters" box of the privacy agreement: "yes" when the
 * user agreed to get them, "no" otherwise.
 */
public class ReceiveNewslettersEvaluator implements LogEvaluator<Boolean> {

    @Override
    public String evaluate(Boolean isChecked) {
        return Boolean.TRUE.equals(isChecked) ? "yes" : "no";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
