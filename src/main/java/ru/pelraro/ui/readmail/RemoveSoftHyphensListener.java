/*
 * Clipboard watcher that replaces newly copied text with a copy without soft hyphens. On each
 * primary clip change it reads the first item and the first MIME type. For plain text or HTML it
 * builds a cleaned clip with HtmlFormatter.removeSoftHyphens. It writes that clip back only when
 * cleaning changed something. Clips of other types are left as they are.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.text.TextUtils;

import ru.pelraro.logic.content.HtmlFormatter;

class RemoveSoftHyphensListener implements ClipboardManager.OnPrimaryClipChangedListener {
   private final ClipboardManager clipboardManager;

   RemoveSoftHyphensListener(ClipboardManager clipboardManager) {
      this.clipboardManager = clipboardManager;
   }

   /**
    * Needs both the HTML and the text form. It returns null when either is missing or when the
    * HTML is unchanged, even if only the plain text had soft hyphens. When it does build a clip,
    * the text and the HTML are both cleaned.
    */
   private ClipData buildHtmlClipWithoutSoftHyphens(ClipData.Item item) {
      String htmlText = item.getHtmlText();
      CharSequence text = item.getText();
      ClipData result;
      if (htmlText != null && text != null) {
         String cleanText = HtmlFormatter.removeSoftHyphens(text.toString());
         String cleanHtml = HtmlFormatter.removeSoftHyphens(htmlText);
         result = null;
         if (!TextUtils.equals(cleanHtml, htmlText)) {
            result = ClipData.newHtmlText("no_hyphens_text", cleanText, cleanHtml);
         }

         return result;
      } else {
         result = null;
         return result;
      }
   }

   /**
    * Returns null when there is no text or nothing was removed, so the clipboard is left
    * untouched.
    */
   private ClipData buildPlainClipWithoutSoftHyphens(ClipData.Item item) {
      CharSequence text = item.getText();
      ClipData result;
      if (text != null) {
         String original = text.toString();
         String cleaned = HtmlFormatter.removeSoftHyphens(original);
         result = null;
         if (!TextUtils.equals(original, cleaned)) {
            result = ClipData.newPlainText("no_hyphens_text", cleaned);
         }

         return result;
      } else {
         result = null;
         return result;
      }
   }

   private boolean isHtmlMimeType(String mimeType) {
      return TextUtils.equals("text/html", mimeType);
   }

   private boolean isPlainTextMimeType(String mimeType) {
      return TextUtils.equals("text/plain", mimeType);
   }

   @Override
   public void onPrimaryClipChanged() {
      ClipData clip = this.clipboardManager.getPrimaryClip();
      if (clip != null) {
         ClipDescription description = clip.getDescription();
         // Skip clips this listener already produced, otherwise setPrimaryClip would retrigger it
         if (clip.getItemCount() > 0 && description.getMimeTypeCount() > 0 && !TextUtils.equals("no_hyphens_text", description.getLabel())) {
            // Only the first MIME type and the first item are examined, and the replacement clip
            // holds just the cleaned first item.
            String mimeType = description.getMimeType(0);
            ClipData.Item item = clip.getItemAt(0);
            // Clearing clip makes data start as null, so any MIME type other than plain text or
            // HTML produces no replacement.
            clip = null;
            ClipData data;
            if (this.isPlainTextMimeType(mimeType)) {
               data = this.buildPlainClipWithoutSoftHyphens(item);
            } else {
               data = clip;
               if (this.isHtmlMimeType(mimeType)) {
                  data = this.buildHtmlClipWithoutSoftHyphens(item);
               }
            }

            // A null result means nothing changed or the type is unsupported, and nothing is
            // written.
            if (data != null) {
               this.clipboardManager.setPrimaryClip(data);
            }
         }
      }

   }
}
