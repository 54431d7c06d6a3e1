package ru.pelraro.util.analytics.storage;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The free space of the storages the app writes to, as size ranges (StorageEvaluator): the
 * internal data storage and the external storage; a storage that is not there is left out.
 */
public class StorageStateEvaluator {

    private final Context context;
    private final StorageEvaluator evaluator = new StorageEvaluator();

    public StorageStateEvaluator(Context context) {
        this.context = context;
    }

    public Map<String, String> evaluateFreeSpace() {
        Map<String, String> freeSpace = new HashMap<>();
        putFreeSpace(freeSpace, "internal", ContextCompat.getDataDir(context));
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            putFreeSpace(freeSpace, "external", context.getExternalFilesDir(null));
        }
        return freeSpace;
    }

    private void putFreeSpace(Map<String, String> freeSpace, String storage, File dir) {
        if (dir != null) {
            freeSpace.put(storage, evaluator.evaluate(dir.getUsableSpace()));
        }
    }
}
