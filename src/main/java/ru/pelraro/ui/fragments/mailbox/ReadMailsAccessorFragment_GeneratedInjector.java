/*
 * Hilt entry point installed in the fragment component; the component implements
 * injectReadMailsAccessorFragment to fill the fragment's @Inject fields.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReadMailsAccessorFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface ReadMailsAccessorFragment_GeneratedInjector {
  void injectReadMailsAccessorFragment(ReadMailsAccessorFragment readMailsAccessorFragment);
}
