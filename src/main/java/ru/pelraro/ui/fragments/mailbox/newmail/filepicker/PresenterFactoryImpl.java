/*
 * Builds the presenters for the file picker, mails tutorial, welcome login and bonus list screens.
 * The shared dependencies are resolved once in the constructor. Every file picker presenter made
 * by one factory shares the same GalleryContentObservable, which holds only one observer at a
 * time, so a second presenter's onShow replaces the first one's registration. The screen-specific
 * collaborators come in as arguments to each create method.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.Observable;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenter;
import ru.pelraro.ui.auth.welcome.WelcomeLoginPresenterImpl;
import ru.pelraro.ui.bonus.presenter.BonusListPresenter;
import ru.pelraro.ui.bonus.presenter.BonusListPresenterImpl;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter.Navigator;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenterImpl;
import ru.pelraro.ui.fragments.tutorial.QuickActionsTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.utils.Locator;

public class PresenterFactoryImpl implements PresenterFactory {

    private final ThumbnailSource thumbnailSource;
    private final CommonDataManager dataManager;
    private final Observable<ThumbnailsChangeObserver> observable;
    private final AsyncThumbnailLoader thumbnailLoader;
    private final TutorialManager tutorialManager;
    private final AccountManagerWrapper accountManager;

    public PresenterFactoryImpl(Context context) {
        thumbnailSource = Locator.from(context).locate(ThumbnailSource.class);
        dataManager = CommonDataManager.getInstance(context);
        observable = new GalleryContentObservable(context);
        thumbnailLoader = AsyncThumbnailLoaderImpl.getInstance(context);
        tutorialManager = TutorialManager.getInstance(context);
        // The cast requires the passed context to be the MailApplication instance itself; any
        // other Context, such as an activity, throws ClassCastException.
        accountManager = ((MailApplication) context).getAccountManagerWrapper();
    }

    @Override
    public FilePickerPresenter createFilePickerPresenter(Navigator navigator, FilePickerPresenter.View view, FilePickerPresenter.PermissionValidator permissionValidator, FilePickerPresenter.EditStateInfoProvider editStateInfoProvider) {
        // The per-screen navigator, view, validator and provider come from the caller; the source,
        // data manager, observable and loader come from the fields shared by this factory.
        return new FilePickerPresenterImpl(navigator, thumbnailSource, dataManager, observable, thumbnailLoader, view, permissionValidator, editStateInfoProvider);
    }

    @Override
    public MailsTutorialPresenter createMailsTutorialPresenter(MailsTutorialPresenter.View view, EditModeTutorialProvider tutorialProvider, QuickActionsTutorialProvider quickActionsTutorialProvider) {
        return new MailsTutorialPresenterImpl(view, tutorialProvider, quickActionsTutorialProvider, tutorialManager);
    }

    @Override
    public WelcomeLoginPresenter createWelcomeLoginPresenter(WelcomeLoginPresenter.View view, Context context) {
        return new WelcomeLoginPresenterImpl(view, context);
    }

    @Override
    public BonusListPresenter createBonusListPresenter(BonusListPresenter.View view, Context context) {
        return new BonusListPresenterImpl(view, context);
    }
}
