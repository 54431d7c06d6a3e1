/*
 * Supplies an ErrorReporter built by AppModule's provideErrorReporter from the Context that the
 * single stored provider yields at each get() call. No reporter is cached, so repeated get() calls
 * ask the module each time and any sharing is left to the rest of the graph.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.uikit.reporter.ErrorReporter;

/**
 * A creator of providers for {@link ErrorReporter}, from {@link AppModule#provideErrorReporter}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideErrorReporterFactory implements Factory<ErrorReporter> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideErrorReporterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ErrorReporter get() {
    return provideErrorReporter(contextProvider.get());
  }

  public static AppModule_ProvideErrorReporterFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideErrorReporterFactory(contextProvider);
  }

  public static ErrorReporter provideErrorReporter(Context context) {
    // A null from the module is rejected here with NullPointerException, so get() either returns a
    // reporter or throws.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideErrorReporter(context));
  }
}
