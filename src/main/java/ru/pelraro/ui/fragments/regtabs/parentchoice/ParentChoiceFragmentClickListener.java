/*
 * Passes clicks on a view to ParentChoiceFragment.handleClick, together with the fragment held
 * since construction. The listener keeps no other state.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import android.view.View;

public final class ParentChoiceFragmentClickListener implements View.OnClickListener {
    public final ParentChoiceFragment fragment;

    public ParentChoiceFragmentClickListener(ParentChoiceFragment parentChoiceFragment) {
        this.fragment = parentChoiceFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ParentChoiceFragment.handleClick(this.fragment, view);
    }
}
