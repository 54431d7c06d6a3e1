/*
 * Hilt entry point in the fragment component: the component implements it, and
 * injectLoginSuggestFragment fills the fragment's injected fields from that component's bindings.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = LoginSuggestFragment.class)
@GeneratedEntryPoint
public interface LoginSuggestFragment_GeneratedInjector {
  void injectLoginSuggestFragment(LoginSuggestFragment loginSuggestFragment);
}
