/*
 * Declares what a bottom toolbar must do over an Activity's life: set up with the activity, a
 * drawer resolver and an optional app host; write its state into a Bundle; react to resume,
 * destroy and back presses; and accept a bottom bar, a collapsing listener and a folder id while
 * exposing a positionable view.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.portal.kit.apphost.InternalAppHost;
import ru.pelraro.ui.CoordinatorLayoutResolver;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.PositionableView;
import ru.pelraro.ui.bottombar.BottomBar;

public interface BottomToolBar {

    boolean onBackPressed();

    void onDestroy();

    void attach(@NonNull Activity activity, @NonNull NavDrawerResolver navDrawerResolver, @Nullable InternalAppHost appHost);

    void onResume();

    /**
     * The only setup method that also takes a CoordinatorLayoutResolver and a possibly null
     * saved-state Bundle, the counterpart of the Bundle filled by saveState.
     */
    void initialize(@NonNull Activity activity, @NonNull NavDrawerResolver navDrawerResolver, @NonNull CoordinatorLayoutResolver coordinatorLayoutResolver, @Nullable Bundle savedInstanceState, @Nullable InternalAppHost appHost);

    void saveState(@NonNull Bundle outState);

    PositionableView getPositionableView();

    void setBottomBar(BottomBar bar);

    void setCollapsingListener(BottomBar.CollapsingListener collapsingListener);

    void setFolderId(long folderId);
}
