/*
 * Click listener bound to one PushPromoViewDelegate that forwards each click, with the clicked
 * view, to the static PushPromoViewDelegate.onCloseButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo;

import android.view.View;

public final class PushPromoSecondClickListener implements View.OnClickListener {
    public final PushPromoViewDelegate delegate;

    public PushPromoSecondClickListener(PushPromoViewDelegate pushPromoViewDelegate) {
        this.delegate = pushPromoViewDelegate;
    }

    @Override
    public final void onClick(View view) {
        PushPromoViewDelegate.onCloseButtonClick(this.delegate, view);
    }
}
