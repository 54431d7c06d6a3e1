package ru.pelraro.ui.fragments.view.quickactions;

import android.view.View;

import ru.pelraro.ui.quickactions.QuickActionInfo;

/**
 * The quick actions of one list row, as QuickActionLayout lays them out: how many there are, what
 * each is, how a pooled action view is bound to one, and the pool the views come from.
 */
public interface ActionsAdapter {

    QuickActionsAdapter.QuickActionsRecycler getRecycler();

    /**
     * swipeState: the row is being swiped, so the view shows the action's swipe look.
     */
    void bindView(View v, int position, boolean swipeState);

    QuickActionInfo getInfo(int position);

    int getCount();
}
