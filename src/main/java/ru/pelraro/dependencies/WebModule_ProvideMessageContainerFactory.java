/*
 * Supplies a MessageContainer to the dependency graph by passing the call on to
 * provideMessageContainer on the WebModule singleton. It has no inputs and keeps no state, and
 * get() and the static method take the same path.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import ru.pelraro.ui.webview.MessageContainer;

/**
 * A creator of providers for {@link MessageContainer}, from {@link WebModule#provideMessageContainer}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WebModule_ProvideMessageContainerFactory implements Factory<MessageContainer> {
  public WebModule_ProvideMessageContainerFactory() {
  }

  @Override
  public MessageContainer get() {
    return provideMessageContainer();
  }

  public static WebModule_ProvideMessageContainerFactory create() {
    return new WebModule_ProvideMessageContainerFactory();
  }

  public static MessageContainer provideMessageContainer() {
    // A null from the module stops here with a NullPointerException instead of reaching the class
    // that is injected.
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideMessageContainer());
  }
}
