package ru.pelraro.ui;

import ru.pelraro.ui.navigation.DrawerDelegate;

/**
 * Host side of the navigation drawer: its open state, lock and delegate.
 */
public interface NavDrawerResolver {

    void setDrawerEnabled(Boolean enabled);

    void openDrawer();

    void closeDrawer();

    DrawerDelegate getDrawerDelegate();

    void lockDrawer();

    void unlockDrawer();

    void updateDrawer();
}
