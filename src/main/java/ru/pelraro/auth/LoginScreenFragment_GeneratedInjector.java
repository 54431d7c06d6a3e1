/*
 * Declares, for the fragment component, the method by which a LoginScreenFragment receives its
 * injected fields.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LoginScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LoginScreenFragment_GeneratedInjector {
  void injectLoginScreenFragment(LoginScreenFragment loginScreenFragment);
}
