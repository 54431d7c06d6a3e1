/*
 * Hilt entry point through which a component injects the members of a FoldersDrawer.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = FoldersDrawer.class)
@InstallIn({})
@GeneratedEntryPoint
public interface FoldersDrawer_GeneratedInjector {
  void injectFoldersDrawer(FoldersDrawer foldersDrawer);
}
