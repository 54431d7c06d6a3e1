package ru.pelraro.registration;

/**
 * The analytics of one registration flow, handed along from the registration screens to the step
 * that finishes it (account registered, recaptcha check). Nothing is read from it yet.
 */
public interface RegFlowAnalytics {
}
