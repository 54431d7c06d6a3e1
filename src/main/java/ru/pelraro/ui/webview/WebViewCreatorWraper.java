/*
 * Runs a task through WebViewUtil's safe-call wrapper for the given activity. If the wrapper
 * reports a failure, the user sees a long toast saying the WebView could not be created, and the
 * activity is finished.
 */
package ru.pelraro.ui.webview;

import android.app.Activity;
import android.widget.Toast;

import java.util.concurrent.Callable;

import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.utils.safeutils.Handler;

public class WebViewCreatorWraper {
    private final Activity activity;

    public WebViewCreatorWraper(Activity activity) {
        this.activity = activity;
    }

    public void runOnWebViewReady(final Runnable runnable) {
        WebViewUtil.safeCall(this.activity.getApplicationContext()).setTask(new Callable<Void>() {
            public Void call() throws Exception {
                runnable.run();
                return null;
            }
        }).setErrorHandler(new Handler<Throwable, Void>() {
            public Void call(Throwable throwable) {
                // The toast uses the application context; 1 is Toast.LENGTH_LONG.
                Toast.makeText(WebViewCreatorWraper.this.activity.getApplicationContext(), WebViewCreatorWraper.this.activity.getString(com.my.mail.R.string.webview_inflate_failed), 1).show();
                WebViewCreatorWraper.this.activity.finish();
                return null;
            }
        }).execute();
    }
}
