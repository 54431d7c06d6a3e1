/*
 * Hilt entry point installed in the fragment component; its one method lets the component inject
 * an InterstitialsFragment, the class named as the originating element.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InterstitialsFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface InterstitialsFragment_GeneratedInjector {
  void injectInterstitialsFragment(InterstitialsFragment interstitialsFragment);
}
