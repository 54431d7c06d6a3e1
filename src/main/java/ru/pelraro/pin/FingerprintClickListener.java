/*
 * Adapts a view click into a call to FingerprintImpl.onFingerButtonClick, passing the fingerprint
 * object and activity stored at construction along with the view that was clicked.
 */
package ru.pelraro.pin;

import android.app.Activity;
import android.view.View;

public final class FingerprintClickListener implements View.OnClickListener {
    public final Activity activity;
    public final FingerprintImpl fingerprint;

    public FingerprintClickListener(FingerprintImpl fingerprint, Activity activity) {
        this.fingerprint = fingerprint;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View onClick) {
        FingerprintImpl.onFingerButtonClick(this.fingerprint, this.activity, onClick);
    }
}
