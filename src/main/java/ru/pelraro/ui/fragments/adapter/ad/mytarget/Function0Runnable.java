/*
 * Runnable wrapper around a Function0 that, when run, passes it to the static
 * MyTargetBannerContentProviderNew.runAction rather than invoking the function itself.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import kotlin.jvm.functions.Function0;

public final class Function0Runnable implements Runnable {
    public final Function0 restoreDescription;

    public Function0Runnable(Function0 function0) {
        this.restoreDescription = function0;
    }

    public final void run() {
        MyTargetBannerContentProviderNew.runAction(this.restoreDescription);
    }
}
