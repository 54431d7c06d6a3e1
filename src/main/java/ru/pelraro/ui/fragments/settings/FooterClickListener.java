/*
 * Forwards a view click to AboutActivity.FooterAdapter.openAcknowledgements, passing along the
 * adapter captured at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

public final class FooterClickListener implements View.OnClickListener {
    public final AboutActivity.FooterAdapter adapter;

    public FooterClickListener(AboutActivity.FooterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity.FooterAdapter.openAcknowledgements(adapter,v);
    }
}
