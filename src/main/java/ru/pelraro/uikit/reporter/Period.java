package ru.pelraro.uikit.reporter;

import android.content.Context;

/**
 * How long a reported message stays on screen: as a snackbar (in milliseconds) and as a toast
 * (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
 */
public interface Period {

    int getSnackbarDuration(Context context);

    int getToastDuration();
}
