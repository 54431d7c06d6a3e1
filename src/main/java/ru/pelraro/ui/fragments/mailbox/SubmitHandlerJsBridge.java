/*
 * Object exposed to page JavaScript in a WebView. The page can ask whether form submission is
 * enabled, which is read from the configuration on every call. It can also report that a submit
 * was prevented, which is relayed to a SubmitHandlerListener on the main thread.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class SubmitHandlerJsBridge {
    public static final String JS_CLASS_NAME = "SubmitHandlerJsBridge";

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public SubmitHandlerJsBridge(SubmitHandlerListener listener, Context context) {
        mSubmitHandlerListener = listener;
        mAppContext = context;
    }

    private final Context mAppContext;

    private final SubmitHandlerListener mSubmitHandlerListener;

    @JavascriptInterface
    public boolean isSubmitFormEnabled() {
        return Locator.from(mAppContext).locate(ConfigurationRepository.class).getConfiguration().isDeepLinkEnabled();
    }

    @JavascriptInterface
    public void onFormSubmitPrevented() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubmitHandlerListener.onSubmitFormPrevented();
            }
        });
    }

}
