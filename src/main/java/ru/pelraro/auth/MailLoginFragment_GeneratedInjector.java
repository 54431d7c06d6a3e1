/*
 * Hilt entry point in the fragment component: the component implements it, and
 * injectMailLoginFragment fills the fragment's injected fields from that component's bindings.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailLoginFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MailLoginFragment_GeneratedInjector {
  void injectMailLoginFragment(MailLoginFragment mailLoginFragment);
}
