/*
 * Sets the activity's injected analytics field. The constructor keeps a provider, and
 * injectMembers takes an instance from it and stores it through the static setter, which writes
 * the field directly.
 */
package ru.pelraro.filemanager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

/**
 * Dagger-generated injector that sets FileBrowserActivity's fileManagerAnalytic field directly, so
 * it must not be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class FileBrowserActivity_MembersInjector implements MembersInjector<FileBrowserActivity> {
  private final Provider<FileManagerAnalytic> fileManagerAnalyticProvider;

  public FileBrowserActivity_MembersInjector(Provider<FileManagerAnalytic> fileManagerAnalyticProvider) {
    this.fileManagerAnalyticProvider = fileManagerAnalyticProvider;
  }

  @Override
  public void injectMembers(FileBrowserActivity instance) {
    // The provider is asked again for each activity injected; whether every activity gets the same
    // instance is up to the provider.
    injectFileManagerAnalytic(instance, fileManagerAnalyticProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.filemanager.FileBrowserActivity.fileManagerAnalytic")
  public static void injectFileManagerAnalytic(FileBrowserActivity instance, FileManagerAnalytic fileManagerAnalytic) {
    instance.fileManagerAnalytic = fileManagerAnalytic;
  }
}
