package ru.pelraro.libverify.platform.core;

import android.content.Context;
import android.content.Intent;

/**
 * The host's work queue for SMS retriever broadcasts (the intent carries the retriever's result).
 */
public interface ISmsRetrieverService {
    void enqueueWork(Context context, Intent intent);
}
