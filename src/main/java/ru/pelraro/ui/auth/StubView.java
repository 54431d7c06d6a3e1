package ru.pelraro.ui.auth;

import android.os.Bundle;

/**
 * View for the two-step auth presenter that ignores every call, for use when no real screen is
 * attached; it keeps no state.
 */
public class StubView implements TwoStepAuthPresenter.View {

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    public void showStepWithMessage(String message, Step step) {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void showHint(String hint) {
    }

    @Override
    public void restoreViewState(Bundle bundle) {
    }

    @Override
    public void clearInput() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void showSubtitle(String text) {
    }

    @Override
    public void setStepVisible(Step step) {
    }

    @Override
    public void showStep(Step step) {
    }

    @Override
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
