/*
 * Injects a PaymentActivity's dependencies once, as soon as the activity has a context. The
 * constructor registers a context-available listener, and that listener calls inject(). inject()
 * gets the activity's component through the holder interface and hands the activity, cast to
 * PaymentActivity, to that component's injector.
 */
package ru.pelraro.ui.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PaymentActivity<P extends MultipleWebViewPresenter, I extends WebViewInteractor> extends AbstractMultipleWindowAuthorizedWebViewActivity<P, I> {
    /**
     * Set before the injector call, so any later inject() call does nothing.
     */
    private boolean injected = false;

    Hilt_PaymentActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });

    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PaymentActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPaymentActivity((PaymentActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
