/*
 * Chooses between the edit-mode and quick-actions tutorials for the mails list using
 * TutorialManager's rules, and drives the view through its callbacks. showTutorial tries the
 * edit-mode tutorial first. It falls through to quick actions only if no edit-mode tutorial was
 * shown or refreshed during this presenter's life, which tutorialShown records until onDestroy.
 * The quick-actions provider is consulted when state is saved, so that a visible overlay is marked
 * pending.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public class MailsTutorialPresenterImpl implements MailsTutorialPresenter {

    private final MailsTutorialPresenter.View view;
    private EditModeTutorialProvider editModeProvider;
    private QuickActionsTutorialProvider quickActionsProvider;
    private final TutorialManager tutorialManager;
    private boolean tutorialShown = false;

    public MailsTutorialPresenterImpl(final MailsTutorialPresenter.View view, EditModeTutorialProvider editModeProvider, QuickActionsTutorialProvider quickActionsProvider, TutorialManager tutorialManager) {
        this.view = view;
        this.editModeProvider = editModeProvider;
        this.quickActionsProvider = quickActionsProvider;
        this.tutorialManager = tutorialManager;
    }

    private void showTutorialIfNeeded() {
        // If the edit-mode tutorial should not be shown fresh, or the view reports it active, an
        // already visible or started one is only refreshed.
        if (!tutorialManager.shouldShowEditModeTutorial() || view.isTutorialActive()) {
            if(editModeProvider.isPulsarVisible() || tutorialManager.isEditModeTutorialStarted()) {
                this.tutorialShown = true;
                this.view.refreshEditModeTutorial(tutorialManager.getEditModeTutorialType());
            }
        } else {
            // Otherwise it is shown and marked shown in TutorialManager, so later calls take the
            // refresh path.
            this.tutorialShown = true;
            this.view.showEditModeTutorial(tutorialManager.getEditModeTutorialType());
            this.tutorialManager.markEditModeTutorialShown();
        }
    }

    private void showQuickActionsTutorialIfNeeded() {
        if (tutorialManager.shouldShowQuickActionsTutorial()) {
            view.showQuickActionsTutorial(tutorialManager.getQuickActionsDesignType());
        }
    }

    @Override
    public void showTutorial() {
        this.showTutorialIfNeeded();
        if(!this.tutorialShown) {
            this.showQuickActionsTutorialIfNeeded();
        }
    }

    @Override
    public void onTutorialHidden() {
        // SLIDE routes to the slide dismissal and LIST to the pulsar fade-out.
        switch (tutorialManager.getEditModeTutorialType()) {
            case SLIDE:
                view.onEditModeTutorialDismissed();
                break;
            case LIST:
                view.hidePulsarTutorial();
        }
    }

    @Override
    public void onDestroy() {
        this.tutorialShown = false;
        this.editModeProvider = null;
    }

    @Override
    public void onSaveState(Bundle state) {
        // Only flags the overlay as pending; the bundle itself is left untouched.
        if (quickActionsProvider.isQuickActionsTutorialVisible()) {
            tutorialManager.setQuickActionsTutorialPending(true);
        }
    }
}
