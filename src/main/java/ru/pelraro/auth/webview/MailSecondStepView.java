/*
 * View contract: show or hide progress, show error, success or code input.
 */
package ru.pelraro.auth.webview;

public interface MailSecondStepView {
    void showProgress();

    void hideProgress();

    void showError();

    void showSuccess();

    void showCodeInput();
}
