package ru.pelraro.miniapp.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that the Hilt component implements to inject this activity's members.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = MiniAppsCatalogActivity.class)
@GeneratedEntryPoint
public interface MiniAppsCatalogActivity_GeneratedInjector {
  void injectMiniAppsCatalogActivity(MiniAppsCatalogActivity miniAppsCatalogActivity);
}
