/*
 * No-op implementation of TwoStepAuthPresenter.View: every method, including the progress, focus
 * and error calls, has an empty body, so a presenter can be driven with no screen attached.
 * Nothing is stored, so a bundle passed to restoreViewState is ignored and no call changes any
 * state.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;

public class StubView implements TwoStepAuthPresenter.View {

    public void showErrorMessage(String message) {
    }

    public void showStepWithMessage(String message, Step step) {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void openRestorePasswordPage(String login) {
    }

    public void showHint(String hint) {
    }

    public void restoreViewState(Bundle bundle) {
    }

    public void clearInput() {
    }

    public void onBackPressed() {
    }

    public void showSubtitle(String text) {
    }

    public void setStepVisible(Step step) {
    }

    @Override
    public void showStep(String login, Step step) {
    }

    @Override
    public void showLogin(String login) {
    }

    @Override
    public void showCodeAuth(String mail) {
    }

    @Override
    public void showCompanyNetworkError(Step to) {
    }

    @Override
    public void showBindError(Step to) {
    }

    @Override
    public void showInvalidSmsEmailError(Step step) {
    }

    @Override
    public void showDomainError(Step step) {
    }

    public void hideStep(Step step) {
    }

    @Override
    public void focusField(TwoStepAuthPresenter.FocusedField focusedField) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
