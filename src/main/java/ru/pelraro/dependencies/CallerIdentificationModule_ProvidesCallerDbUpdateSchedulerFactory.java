/*
 * Produces CallersDbUpdateScheduler from a WorkScheduler and a CallersDbStateHandler. The handler
 * input has the type made by CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory, so
 * one get() here can in turn resolve analytics, preferences and the handler before the scheduler
 * exists. Each call builds a new scheduler.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.calleridentification.database.CallersDbStateHandler;
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler;
import ru.pelraro.march.internal.work.WorkScheduler;

/**
 * A creator of providers for {@link CallersDbUpdateScheduler}, from {@link CallerIdentificationModule#provideCallersDbUpdateScheduler}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallerIdentificationModule_ProvidesCallerDbUpdateSchedulerFactory implements Factory<CallersDbUpdateScheduler> {
  private final Provider<WorkScheduler> workSchedulerProvider;

  private final Provider<CallersDbStateHandler> dbStateHandlerProvider;

  public CallerIdentificationModule_ProvidesCallerDbUpdateSchedulerFactory(Provider<WorkScheduler> workSchedulerProvider, Provider<CallersDbStateHandler> dbStateHandlerProvider) {
    this.workSchedulerProvider = workSchedulerProvider;
    this.dbStateHandlerProvider = dbStateHandlerProvider;
  }

  @Override
  public CallersDbUpdateScheduler get() {
    // The work scheduler is resolved first, then the state handler, matching the module method's
    // parameter order. Each get() repeats both lookups.
    return providesCallerDbUpdateScheduler(workSchedulerProvider.get(), dbStateHandlerProvider.get());
  }

  public static CallerIdentificationModule_ProvidesCallerDbUpdateSchedulerFactory create(Provider<WorkScheduler> workSchedulerProvider, Provider<CallersDbStateHandler> dbStateHandlerProvider) {
    return new CallerIdentificationModule_ProvidesCallerDbUpdateSchedulerFactory(workSchedulerProvider, dbStateHandlerProvider);
  }

  public static CallersDbUpdateScheduler providesCallerDbUpdateScheduler(WorkScheduler workScheduler, CallersDbStateHandler dbStateHandler) {
    // Delegates to the module's provideCallersDbUpdateScheduler, whose name differs from this
    // method's. A null return throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(CallerIdentificationModule.INSTANCE.provideCallersDbUpdateScheduler(workScheduler, dbStateHandler));
  }
}
