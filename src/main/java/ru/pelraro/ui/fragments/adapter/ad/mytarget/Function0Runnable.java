package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import kotlin.jvm.functions.Function0;

/**
 * Runnable that calls runAction with its function.
 */
public final class Function0Runnable implements Runnable {
    public final Function0 f$0;

    public Function0Runnable(Function0 function0) {
        this.f$0 = function0;
    }

    public final void run() {
        MyTargetBannerContentProviderNew.runAction(this.f$0);
    }
}
