/*
 * Click listener bound to one ParentModeratePlateView that sends each click, along with the
 * clicked view, to the static ParentModeratePlateView.dispatchBlockClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate;

import android.view.View;

public final class ParentModerateFirstClickListener implements View.OnClickListener {
    public final ParentModeratePlateView plateView;

    public ParentModerateFirstClickListener(ParentModeratePlateView parentModeratePlateView) {
        this.plateView = parentModeratePlateView;
    }

    @Override
    public final void onClick(View view) {
        ParentModeratePlateView.dispatchBlockClick(this.plateView, view);
    }
}
