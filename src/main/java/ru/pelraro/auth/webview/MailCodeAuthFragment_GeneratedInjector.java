/*
 * Entry point installed in Hilt's FragmentComponent; Hilt_MailCodeAuthFragment.inject() casts the
 * fragment's component to this interface and calls its one method once per fragment.
 */
package ru.pelraro.auth.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = MailCodeAuthFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface MailCodeAuthFragment_GeneratedInjector {
    void injectMailCodeAuthFragment(MailCodeAuthFragment mailCodeAuthFragment);
}
