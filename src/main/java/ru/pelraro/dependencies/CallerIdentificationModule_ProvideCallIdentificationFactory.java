/*
 * Assembles a CallerIdentification from three inputs: a Context, a CallersDbUpdateScheduler and
 * SharedPreferences. get() resolves all three providers in that order, then passes them
 * positionally to CallerIdentificationModule.INSTANCE.provideCallerIdentification, whose result
 * must be non-null. The module receives these objects ready-made, so its own construction work
 * happens inside that call.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler;

/**
 * A creator of providers for {@link CallerIdentification}, from {@link CallerIdentificationModule#provideCallerIdentification}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallerIdentificationModule_ProvideCallIdentificationFactory implements Factory<CallerIdentification> {
  // First argument source, resolved before the other two on each get().
  private final Provider<Context> contextProvider;

  // Second argument source. If resolving it throws, the preferences provider is never asked.
  private final Provider<CallersDbUpdateScheduler> dbUpdateSchedulerProvider;

  // Third argument source, resolved last.
  private final Provider<SharedPreferences> preferencesProvider;

  // Argument order here must match create() and get(). All three are Provider types, so a swap
  // would still compile but resolve the wrong type only if the generic types matched, which they
  // do not here.
  public CallerIdentificationModule_ProvideCallIdentificationFactory(Provider<Context> contextProvider, Provider<CallersDbUpdateScheduler> dbUpdateSchedulerProvider, Provider<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.dbUpdateSchedulerProvider = dbUpdateSchedulerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  // Evaluates the providers left to right, per Java argument order, so a failure in an earlier
  // dependency stops the later lookups. No CallerIdentification is cached between calls.
  @Override
  public CallerIdentification get() {
    return provideCallIdentification(contextProvider.get(), dbUpdateSchedulerProvider.get(), preferencesProvider.get());
  }

  public static CallerIdentificationModule_ProvideCallIdentificationFactory create(Provider<Context> contextProvider, Provider<CallersDbUpdateScheduler> dbUpdateSchedulerProvider, Provider<SharedPreferences> preferencesProvider) {
    return new CallerIdentificationModule_ProvideCallIdentificationFactory(contextProvider, dbUpdateSchedulerProvider, preferencesProvider);
  }

  // Forwards to provideCallerIdentification; the static name here is provideCallIdentification. A
  // null result is turned into a NullPointerException.
  public static CallerIdentification provideCallIdentification(Context context, CallersDbUpdateScheduler dbUpdateScheduler, SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(CallerIdentificationModule.INSTANCE.provideCallerIdentification(context, dbUpdateScheduler, preferences));
  }
}
