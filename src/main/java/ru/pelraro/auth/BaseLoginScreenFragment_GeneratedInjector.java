/*
 * Hilt entry point installed in FragmentComponent; its one method fills a
 * BaseLoginScreenFragment's @Inject fields, here analytics.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BaseLoginScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BaseLoginScreenFragment_GeneratedInjector {
  void injectBaseLoginScreenFragment(BaseLoginScreenFragment baseLoginFragment);
}
