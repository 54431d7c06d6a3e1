/*
 * Hilt entry point installed in the fragment component. The generated base class casts its
 * component to this interface and calls it to inject the fragment.
 */
package ru.pelraro.ui.auth.universal;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = LeelooUniversalLoginScreenFragment.class)
@GeneratedEntryPoint
public interface LeelooUniversalLoginScreenFragment_GeneratedInjector {
  void injectLeelooUniversalLoginScreenFragment(LeelooUniversalLoginScreenFragment uiFragment);
}
