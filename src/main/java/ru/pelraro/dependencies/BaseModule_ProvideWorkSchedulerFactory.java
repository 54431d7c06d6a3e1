/*
 * Provides a WorkScheduler by passing a Context from the injected provider to
 * BaseModule.INSTANCE.provideWorkScheduler and null-checking what comes back.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.march.internal.work.WorkScheduler;

/**
 * A creator of providers for {@link WorkScheduler}, from {@link BaseModule#provideWorkScheduler}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideWorkSchedulerFactory implements Factory<WorkScheduler> {
  // Read lazily, only when get() runs.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideWorkSchedulerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Calls the module again on every invocation; callers wanting one scheduler must cache it
  // themselves.
  @Override
  public WorkScheduler get() {
    return provideWorkScheduler(contextProvider.get());
  }

  public static BaseModule_ProvideWorkSchedulerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideWorkSchedulerFactory(contextProvider);
  }

  // Static form that needs no factory. A null scheduler becomes a NullPointerException.
  public static WorkScheduler provideWorkScheduler(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideWorkScheduler(context));
  }
}
