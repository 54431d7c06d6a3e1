/*
 * Host callbacks for a mail view: event notifications plus two queries, resolveTheme and
 * shouldOverrideUrl, that return decisions.
 */
package ru.pelraro.ui.readmail;

public interface MailViewListener {
   void onAttachmentClicked(String attachment);

   void onContentReady();

   void onLinkLongClicked(String url);

   void onPageLoaded();

   int resolveTheme(boolean dark);

   boolean shouldOverrideUrl(String url);

   void onProtectedMessageShown(String messageId);
}
