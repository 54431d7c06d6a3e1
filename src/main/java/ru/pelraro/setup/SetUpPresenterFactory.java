package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.PresenterFactoryImpl;

/**
 * Makes the presenters of the attachment picker, the letter list's tutorial, the welcome login
 * and the bonus list; it takes the thumbnail source and the tutorial manager registered before it.
 */
class SetUpPresenterFactory extends SetUpService<PresenterFactory> {

    SetUpPresenterFactory() {
        super(PresenterFactory.class);
    }

    @Override
    public PresenterFactory createService(MailApplication application) {
        return new PresenterFactoryImpl(application);
    }
}
