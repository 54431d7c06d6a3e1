package ru.pelraro.util.printing;

import android.app.Activity;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Prints a letter through the system print dialog: the letter's print page is laid out in a web
 * view of its own, and once it has loaded the page goes to the print manager under the letter's
 * subject.
 */
public class MessagePrinter {

    private final Context context;
    private final MailMessageContent content;
    /**
     * Held until the page has loaded, so the web view is not collected before it prints.
     */
    private WebView webView;

    public MessagePrinter(@NonNull Context context, @NonNull MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    public void print(@NonNull final Activity activity) {
        final String jobName = LetterPrintPage.subjectOf(context, content.getSubject());
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                if (printManager != null) {
                    printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
                }
                webView = null;
            }
        });
        webView.loadDataWithBaseURL(LetterPrintPage.BASE_URL, LetterPrintPage.build(context, content),
                "text/html", "utf-8", null);
    }
}
