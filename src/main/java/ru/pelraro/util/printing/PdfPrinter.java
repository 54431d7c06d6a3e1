package ru.pelraro.util.printing;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Lays a letter's print page out in an off-screen web view for saving it as PDF. The given client
 * sees the page load finish and takes the print document from the view.
 */
public class PdfPrinter {

    private final Context context;
    private final MailMessageContent content;
    private WebView webView;

    public PdfPrinter(@NonNull Context context, @NonNull MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    public void print(@NonNull WebViewClient client) {
        webView = new WebView(context);
        webView.setWebViewClient(client);
        webView.loadDataWithBaseURL(LetterPrintPage.BASE_URL, LetterPrintPage.build(context, content),
                "text/html", "utf-8", null);
    }
}
