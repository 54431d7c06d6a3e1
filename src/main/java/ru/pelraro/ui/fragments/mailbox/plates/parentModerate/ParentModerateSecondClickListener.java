/*
 * Click listener bound to one ParentModeratePlateView that sends every click, together with the
 * clicked view, to the static ParentModeratePlateView.dispatchAllowClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate;

import android.view.View;

public final class ParentModerateSecondClickListener implements View.OnClickListener {
    public final ParentModeratePlateView plateView;

    public ParentModerateSecondClickListener(ParentModeratePlateView parentModeratePlateView) {
        this.plateView = parentModeratePlateView;
    }

    @Override
    public final void onClick(View view) {
        ParentModeratePlateView.dispatchAllowClick(this.plateView, view);
    }
}
