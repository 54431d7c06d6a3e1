/*
 * Declares one creation method per presenter; each takes the view that presenter drives plus that
 * screen's collaborators, so a screen depends only on this interface rather than on how its
 * presenter is built.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenter;
import ru.pelraro.ui.bonus.presenter.BonusListPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * Makes the presenters of the screens that find their factory through the Locator: the
 * attachment picker, the mail list's tutorial, the welcome login and the bonus list.
 */
public interface PresenterFactory {

    /**
     * Besides its view, the picker's presenter gets navigation, a permission check and the current
     * edit state as separate callbacks, all nested types of FilePickerPresenter.
     */
    FilePickerPresenter createFilePickerPresenter(FilePickerPresenter.Navigator navigator, FilePickerPresenter.View view,
                                                  FilePickerPresenter.PermissionValidator permissionValidator,
                                                  FilePickerPresenter.EditStateInfoProvider editStateInfoProvider);

    /**
     * Takes two tutorial sources, one for edit mode and one for quick actions.
     */
    MailsTutorialPresenter createMailsTutorialPresenter(MailsTutorialPresenter.View view, EditModeTutorialProvider tutorialProvider,
                                                        QuickActionsTutorialProvider quickActionsTutorialProvider);

    /**
     * These two presenters also take a Context along with their view.
     */
    WelcomeLoginPresenter createWelcomeLoginPresenter(WelcomeLoginPresenter.View view, Context context);

    BonusListPresenter createBonusListPresenter(BonusListPresenter.View view, Context context);
}
