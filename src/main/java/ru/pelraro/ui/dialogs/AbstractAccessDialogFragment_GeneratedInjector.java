/*
 * Declares the Hilt entry point, installed in the fragment component, whose single method injects
 * the fields of AbstractAccessDialogFragment such as its auth executor.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = AbstractAccessDialogFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AbstractAccessDialogFragment_GeneratedInjector {
  void injectAbstractAccessDialogFragment(AbstractAccessDialogFragment abstractAccessDialogFragment);
}
