/*
 * Builds bottom toolbars for one Activity, fixed at construction. Each createBottomToolBar call
 * returns a new BottomAppBarView that gets that activity together with the given listeners,
 * presenter factory, drawer delegate and snackbar updater.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import android.app.Activity;

import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.AccountSelectionListener;
import ru.pelraro.ui.BottomAppBarView;
import ru.pelraro.ui.FadeListener;
import ru.pelraro.ui.navigation.DrawerDelegate;

public class BottomToolBarFactory {

    private final Activity activity;

    public BottomToolBarFactory(Activity activity) {

        this.activity = activity;
    }

    public BottomToolBar createBottomToolBar(AccountSelectionListener accountSelectionListener,
                                             FadeListener fadeListener,
                                             PresenterFactory presenterFactory,
                                             DrawerDelegate drawerDelegate,
                                             SnackbarUpdater snackbarUpdater) {

        // The argument order differs from this method's parameters: the drawer delegate is passed
        // second and the account selection listener third.
        return new BottomAppBarView(activity, drawerDelegate, accountSelectionListener, fadeListener, presenterFactory, snackbarUpdater);
    }
}
