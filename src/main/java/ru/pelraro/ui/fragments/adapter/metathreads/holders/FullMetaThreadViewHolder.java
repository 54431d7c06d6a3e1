/*
 * A row holder that adds nothing to BaseViewHolder except fixing its two trailing flags at true
 * and true; the other holders in this package fix the remaining combinations.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

/**
 * A meta thread row with its picture and its last subject.
 */
public class FullMetaThreadViewHolder extends BaseViewHolder {

    public FullMetaThreadViewHolder(ViewGroup parentView, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parentView, context, stateManager, actionListener, true, true);
    }
}
