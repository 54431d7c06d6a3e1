/*
 * Click listener bound to one PhishingView that forwards each click and the clicked view to the
 * static PhishingView.handleThirdButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.View;

public final class PhishingThirdClickListener implements View.OnClickListener {
    public final PhishingView phishingView;

    public PhishingThirdClickListener(PhishingView phishingView) {
        this.phishingView = phishingView;
    }

    @Override
    public final void onClick(View view) {
        PhishingView.handleThirdButtonClick(this.phishingView, view);
    }
}
