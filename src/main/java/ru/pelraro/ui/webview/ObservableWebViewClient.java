/*
 * A WebViewClient that passes page-finished and load-error callbacks on to every registered
 * observer, in the order they were added, with only the URL.
 */
package ru.pelraro.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ObservableWebViewClient extends WebViewClient {
    /**
     * There is no duplicate check, so an observer added twice is notified twice for each event.
     */
    private final List<Observer> observers = new ArrayList<>();

    public interface Observer {
        void onPageFinished(String url);

        void onReceivedError(String failingUrl);
    }

    public void addObserver(Observer observer) {
        this.observers.add(observer);
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        for (Observer observer : this.observers) {
            observer.onPageFinished(url);
        }
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The base handling runs before any observer is told.
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (Observer observer : this.observers) {
            observer.onReceivedError(failingUrl);
        }
    }
}
