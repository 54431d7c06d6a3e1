/*
 * Forwards render progress, content height, quote folding and form submission from the letter's
 * script to one MessageRenderStatusListener. Each method only posts a Runnable to the main looper,
 * so the script's thread returns at once and the listener runs on the main thread in posting
 * order.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Bridge exposed to the letter's rendering script under JS_CLASS_NAME. The script calls it on a
 * WebView binder thread; each call is passed to the listener on the main thread.
 */
public class MessageRenderJsBridge {
    public static final String JS_CLASS_NAME = "MessageRenderJsBridge";

    /**
     * Bound to the main looper explicitly, so the bridge may be built on any thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final MessageRenderStatusListener listener;

    public MessageRenderJsBridge(MessageRenderStatusListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onRenderFinished() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderFinished();
            }
        });
    }

    @JavascriptInterface
    public void onRenderProgressChanged(final int height) {
        // height is final so that the Runnable carries the value taken at call time.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderProgressChanged(height);
            }
        });
    }

    @JavascriptInterface
    public void onContentHeightChanged(final int height) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentHeightChanged(height);
            }
        });
    }

    @JavascriptInterface
    public void onSquashButtonClicked(final boolean squeezed) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSquashButtonClicked(squeezed);
            }
        });
    }

    @JavascriptInterface
    public void onFormSubmitted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFormSubmitted();
            }
        });
    }
}
