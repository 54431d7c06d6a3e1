/*
 * Implements the load success callback by logging one debug line. The line holds the email given
 * at construction and the ImageDataSource reported, such as REMOTE or MEMORY_CACHE, and no state
 * changes.
 */
package ru.pelraro.imageloader;

import androidx.annotation.NonNull;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Logs where the avatar of one email came from once it has loaded.
 */
@LogConfig(logLevel = Level.D, logTag = "LogRequestListener")
public class LogRequestListener implements ImageLoader.SuccessRequestListener {

    private static final Log LOG = Log.getLog(LogRequestListener.class);

    private final String email;

    public LogRequestListener(String email) {
        this.email = email;
    }

    @Override
    public void onSuccess(@NonNull ImageLoader.ImageDataSource source) {
        LOG.d("Avatar of " + email + " loaded from " + source);
    }
}
