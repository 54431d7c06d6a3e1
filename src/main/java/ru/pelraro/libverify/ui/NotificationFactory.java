/*
 * Dagger factory that produces a NotificationCenter from two providers, one for the context and
 * one for notification settings.
 */
package ru.pelraro.libverify.ui;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.pelraro.libverify.settings.NotificationSettings;
import ru.pelraro.libverify.notifications.NotificationCenter;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationSettings> settingsProvider;

  public NotificationFactory(Provider<Context> contextProvider,
      Provider<NotificationSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    return new NotificationCenter(contextProvider.get(), settingsProvider.get());
  }
}
