/*
 * Provides a Logger with no inputs at all. It calls BaseModule.INSTANCE.provideLogger and
 * null-checks the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import ru.pelraro.util.log.Logger;

/**
 * A creator of providers for {@link Logger}, from {@link BaseModule#provideLogger}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideLoggerFactory implements Factory<Logger> {
  // Takes no arguments because the binding has no dependencies.
  public BaseModule_ProvideLoggerFactory() {
  }

  // Asks BaseModule for a Logger on every call; nothing is stored.
  @Override
  public Logger get() {
    return provideLogger();
  }

  public static BaseModule_ProvideLoggerFactory create() {
    return new BaseModule_ProvideLoggerFactory();
  }

  // A null Logger from the module raises a NullPointerException.
  public static Logger provideLogger() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideLogger());
  }
}
