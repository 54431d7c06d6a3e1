/*
 * Hilt entry point installed in the fragment component, through which NativeGoogleSignInFragment's
 * injected fields are filled.
 */
package ru.pelraro.auth.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = NativeGoogleSignInFragment.class)
@GeneratedEntryPoint
public interface NativeGoogleSignInFragment_GeneratedInjector {
  void injectNativeGoogleSignInFragment(NativeGoogleSignInFragment nativeGoogleSignInFragment);
}
