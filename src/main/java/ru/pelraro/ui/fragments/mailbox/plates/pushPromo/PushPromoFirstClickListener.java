/*
 * Click listener bound to one PushPromoViewDelegate that forwards each click, with the clicked
 * view, to the static PushPromoViewDelegate.onEnableButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo;

import android.view.View;

public final class PushPromoFirstClickListener implements View.OnClickListener {
    public final PushPromoViewDelegate delegate;

    public PushPromoFirstClickListener(PushPromoViewDelegate pushPromoViewDelegate) {
        this.delegate = pushPromoViewDelegate;
    }

    @Override
    public final void onClick(View view) {
        PushPromoViewDelegate.onEnableButtonClick(this.delegate, view);
    }
}
