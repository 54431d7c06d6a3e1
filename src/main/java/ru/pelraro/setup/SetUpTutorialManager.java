package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;

/**
 * The tutorials of the letter list and when they show; created once per start, which counts the launch.
 */
class SetUpTutorialManager extends SetUpService<TutorialManager> {

    SetUpTutorialManager() {
        super(TutorialManager.class);
    }

    @Override
    public TutorialManager createService(MailApplication application) {
        return new TutorialManager(application);
    }
}
