package ru.pelraro.utils;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A {@link ResourceProvider} that reads the resources of the given context.
 */
public class ContextResourceProvider implements ResourceProvider {

    private final Context mContext;

    private ContextResourceProvider(@NonNull Context context) {
        mContext = context;
    }

    public static ContextResourceProvider fromContext(@NonNull Context context) {
        return new ContextResourceProvider(context);
    }

    @Override
    public String getString(int resId) {
        return mContext.getString(resId);
    }

    @Override
    public int getInteger(int resId) {
        return mContext.getResources().getInteger(resId);
    }
}
