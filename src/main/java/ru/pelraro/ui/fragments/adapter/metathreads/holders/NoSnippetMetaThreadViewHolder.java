/*
 * A row holder like the others in this package, differing only in the trailing BaseViewHolder
 * flags, fixed here at true and false: the first on, the second off.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

/**
 * A meta thread row with its picture, without the last subject.
 */
public class NoSnippetMetaThreadViewHolder extends BaseViewHolder {

    public NoSnippetMetaThreadViewHolder(ViewGroup parentView, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parentView, context, stateManager, actionListener, true, false);
    }
}
