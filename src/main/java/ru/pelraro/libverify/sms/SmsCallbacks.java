/*
 * Groups two callbacks: a listener that reports a total and receives string results, and a filter
 * on sender strings.
 */
package ru.pelraro.libverify.sms;

import androidx.annotation.NonNull;

import java.util.List;

public interface SmsCallbacks {
    public interface ResultListener {
        public long getTotal();

        public void onResult(@NonNull List<String> result);
    }

    public interface Filter2 {
        public boolean accept(@NonNull String from);
    }
}
