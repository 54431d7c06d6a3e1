/*
 * Supplies a RequestArbiter that BaseModule makes from a Context taken from the injected provider.
 * The module's answer must be non-null.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.arbiter.RequestArbiter;

/**
 * A creator of providers for {@link RequestArbiter}, from {@link BaseModule#provideRequestArbiter}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideRequestArbiterFactory implements Factory<RequestArbiter> {
  // Context source, read lazily each time get() runs.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideRequestArbiterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Calls provideRequestArbiter again on every invocation; nothing is kept between calls.
  @Override
  public RequestArbiter get() {
    return provideRequestArbiter(contextProvider.get());
  }

  public static BaseModule_ProvideRequestArbiterFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideRequestArbiterFactory(contextProvider);
  }

  // Static path for callers without a factory. A null arbiter raises a NullPointerException.
  public static RequestArbiter provideRequestArbiter(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideRequestArbiter(context));
  }
}
