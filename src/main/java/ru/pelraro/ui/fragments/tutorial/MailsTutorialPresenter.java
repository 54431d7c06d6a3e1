package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

/**
 * Decides which hint the mail list shows: the edit mode tutorial first, else the quick actions
 * hint.
 */
public interface MailsTutorialPresenter {

    void showTutorial();

    void onTutorialHidden();

    void onDestroy();

    void onSaveState(Bundle state);

    /**
     * The mail list that shows the hints.
     */
    interface View {

        boolean isTutorialActive();

        void showEditModeTutorial(TutorialManager.EditModeTutorialType type);

        void refreshEditModeTutorial(TutorialManager.EditModeTutorialType type);

        void hideEditModeTutorial(boolean trackEdit);

        void onEditModeTutorialDismissed();

        void hidePulsarTutorial();

        void showMailsListTutorial();

        void showQuickActionsTutorial(TutorialDesignType designType);

        void resetQuickActionsTutorial();

        void dismissQuickActionsTutorial();
    }
}
