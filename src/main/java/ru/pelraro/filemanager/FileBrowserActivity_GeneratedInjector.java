package ru.pelraro.filemanager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that the Hilt component implements to inject this activity's members.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = FileBrowserActivity.class)
@GeneratedEntryPoint
public interface FileBrowserActivity_GeneratedInjector {
  void injectFileBrowserActivity(FileBrowserActivity fileBrowserActivity);
}
