package ru.pelraro.verify.core.accounts;

import android.content.Context;

/**
 * Reads the device's SIM cards (see SimCardData). Only its construction is called so far (by its
 * Dagger factory); the reading members come with the first caller that needs them.
 */
public class SimCardReaderImpl {

    private final Context context;

    public SimCardReaderImpl(Context context) {
        this.context = context;
    }
}
