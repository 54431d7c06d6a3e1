/*
 * Dagger factory that supplies the ad Logger. get() calls provideLogger, which gets it from
 * AdDependenciesModule.INSTANCE.provideAdLogger and throws NullPointerException if that returns
 * null.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.util.log.Logger;

/**
 * A creator of providers for {@link ru.pelraro.util.log.Logger}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideLoggerFactory implements Factory<Logger> {
  @Override
  public Logger get() {
    return provideLogger();
  }

  public static Logger provideLogger() {
    // The module method is named provideAdLogger, not provideLogger, so a rename on either side
    // must be kept in step with the other.
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideAdLogger());
  }

  private static final class InstanceHolder {
    private static final AdDependenciesModule_ProvideLoggerFactory INSTANCE = new AdDependenciesModule_ProvideLoggerFactory();
  }
}
