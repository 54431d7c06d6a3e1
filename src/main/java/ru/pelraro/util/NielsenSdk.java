/*
 * Exposes an SDK id getter that always returns null.
 */
package ru.pelraro.util;

import androidx.annotation.Nullable;

public class NielsenSdk {


    @Nullable
    public String getSdkId() {
        return null;
    }
}
