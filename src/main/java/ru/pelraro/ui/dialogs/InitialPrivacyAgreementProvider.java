/*
 * Stateless Function0 whose invoke returns InitialPrivacyAgreementDialog.getDefaultFalse(); the
 * private constructor makes callers share the single INSTANCE.
 */
package ru.pelraro.ui.dialogs;

import kotlin.jvm.functions.Function0;

public final class InitialPrivacyAgreementProvider implements Function0 {
    public static final InitialPrivacyAgreementProvider INSTANCE = new InitialPrivacyAgreementProvider();

    private InitialPrivacyAgreementProvider() {
    }

    @Override
    public final Object invoke() {
        return InitialPrivacyAgreementDialog.getDefaultFalse();
    }
}
