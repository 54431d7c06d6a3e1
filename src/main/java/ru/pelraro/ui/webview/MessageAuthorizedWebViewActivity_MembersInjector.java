/*
 * Fills the messageContainer field of a MessageAuthorizedWebViewActivity. injectMembers pulls a
 * value from the provider on each call and passes it to the static setter, which other code can
 * also call directly.
 */
package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MessageAuthorizedWebViewActivity_MembersInjector implements MembersInjector<MessageAuthorizedWebViewActivity> {
  private final Provider<MessageContainer> containerProvider;

  public MessageAuthorizedWebViewActivity_MembersInjector(Provider<MessageContainer> containerProvider) {
    this.containerProvider = containerProvider;
  }

  @Override
  public void injectMembers(MessageAuthorizedWebViewActivity instance) {
    injectContainer(instance, containerProvider.get());
  }

    @InjectedFieldSignature("ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity.messageContainer")
    public static void injectContainer(MessageAuthorizedWebViewActivity instance, MessageContainer container) {
        // This is a direct field write, so the field must be visible to this package.
        instance.messageContainer = container;
    }
}
