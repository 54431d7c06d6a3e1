package ru.pelraro.utils;

import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;

/**
 * The app's resources as the validators and screens read them, without holding a context.
 */
public interface ResourceProvider {

    String getString(@StringRes int resId);

    int getInteger(@IntegerRes int resId);
}
