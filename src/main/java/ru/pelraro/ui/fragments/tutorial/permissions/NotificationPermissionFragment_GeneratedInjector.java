/*
 * Hilt entry point installed in FragmentComponent. Hilt_NotificationPermissionFragment.inject
 * casts the generated component to this interface to fill the fragment's fields.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = NotificationPermissionFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NotificationPermissionFragment_GeneratedInjector {
    void injectNotificationPermissionFragment(NotificationPermissionFragment notificationPermissionFragment);
}
