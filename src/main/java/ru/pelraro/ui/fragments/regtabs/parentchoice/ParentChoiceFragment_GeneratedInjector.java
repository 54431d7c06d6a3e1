/*
 * Entry point installed in the fragment component. Hilt_ParentChoiceFragment casts its component
 * to this type and calls injectParentChoiceFragment once to fill the fragment's injected fields.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ParentChoiceFragment.class)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface ParentChoiceFragment_GeneratedInjector {
    void injectParentChoiceFragment(ParentChoiceFragment parentChoiceFragment);
}
