package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

/**
 * A meta thread row with neither a picture nor the last subject.
 */
public class NoAvatarNoSnippetMetaThreadViewHolder extends BaseViewHolder {

    public NoAvatarNoSnippetMetaThreadViewHolder(ViewGroup parentView, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parentView, context, stateManager, actionListener, false, false);
    }
}
