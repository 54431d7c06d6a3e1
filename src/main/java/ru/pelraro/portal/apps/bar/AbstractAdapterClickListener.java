/*
 * Click listener that forwards each clicked view, together with the adapter it was built for, to
 * the adapter's static click handler.
 */
package ru.pelraro.portal.apps.bar;

import android.view.View;

public final class AbstractAdapterClickListener implements View.OnClickListener {
    public final AbstractAdapter adapter;

    public AbstractAdapterClickListener(AbstractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        AbstractAdapter.onClick(adapter, view);
    }
}
