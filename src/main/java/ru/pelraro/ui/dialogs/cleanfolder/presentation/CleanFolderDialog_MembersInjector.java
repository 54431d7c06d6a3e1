/*
 * Fills CleanFolderDialog's soundService field. injectMembers takes a SoundService from the
 * provider on each call and hands it to the static injectSoundService, which assigns the field
 * directly, so that field can't be private.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.util.sound.SoundService;

@QualifierMetadata
@DaggerGenerated
public final class CleanFolderDialog_MembersInjector implements MembersInjector<CleanFolderDialog> {
  private final Provider<SoundService> soundServiceProvider;

  public CleanFolderDialog_MembersInjector(Provider<SoundService> soundServiceProvider) {
    this.soundServiceProvider = soundServiceProvider;
  }

  @Override
  public void injectMembers(CleanFolderDialog instance) {
    injectSoundService(instance, soundServiceProvider.get());
  }

  /**
   * The annotation names the exact field this method writes.
   */
  @InjectedFieldSignature("ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog.soundService")
  public static void injectSoundService(CleanFolderDialog instance, SoundService soundService) {
    instance.soundService = soundService;
  }
}
