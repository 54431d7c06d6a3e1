/*
 * Click listener bound to one PhishingView that forwards each click and the clicked view to the
 * static PhishingView.handleSecondButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.View;

public final class PhishingSecondClickListener implements View.OnClickListener {
    public final PhishingView phishingView;

    public PhishingSecondClickListener(PhishingView phishingView) {
        this.phishingView = phishingView;
    }

    @Override
    public final void onClick(View view) {
        PhishingView.handleSecondButtonClick(this.phishingView, view);
    }
}
