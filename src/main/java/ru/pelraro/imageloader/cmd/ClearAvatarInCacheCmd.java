/*
 * Finds every stored image parameter row whose avatar_email equals the given address and evicts
 * each one. Its key is first marked in the UpdatedImagesInfo from the params, then the
 * GlideDiskLruCacheWrapper delete reloads the row by key, removes the file from the matching store
 * and deletes the row. Runs on the CACHE_IO executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.UpdatedImagesInfo;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Removes from cache images, loaded by the avatar email given in params.
 */
public class ClearAvatarInCacheCmd extends Command<ClearAvatarInCacheCmd.Params, Object> {

    private Context context;

    public ClearAvatarInCacheCmd(Context context, Params params) {
        super(params);
        this.context = context;
    }

    /**
     * Returns an empty list when no row matches or the cursor is null; the cursor is closed in
     * finally even if a row conversion throws.
     */
    private List<ImageParameters> loadParamsByEmail(String email) {
        Cursor cursor = null;
        List<ImageParameters> result = new ArrayList<ImageParameters>();
        try {
            cursor = ImageParametersTable.getProvider(context).query(null, "avatar_email = ?", new String[]{email}, null);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(ImageParametersTable.fromCursor(cursor));
                } while(cursor.moveToNext());
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) {
        List<ImageParameters> imageParametersList = loadParamsByEmail(getParams().email);
        for(ImageParameters imageParameters: imageParametersList) {
            // Wrapping the parameters in a GlideModel lets the disk cache's delete extract the
            // image key from the model.
            GlideModel glideModel = new GlideModel(imageParameters, null);
            // The key is marked before the delete, so it is recorded even if the delete throws.
            getParams().updatedImagesInfo.markUpdated(imageParameters.getKey());
            getParams().diskCache.delete(glideModel);
        }
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("CACHE_IO");
    }

    public static class Params {

        private final String email;
        private final GlideDiskLruCacheWrapper diskCache;
        private final UpdatedImagesInfo updatedImagesInfo;

        public Params(String email, GlideDiskLruCacheWrapper diskCache, UpdatedImagesInfo updatedImagesInfo) {
            this.email = email;
            this.diskCache = diskCache;
            this.updatedImagesInfo = updatedImagesInfo;
        }

        /**
         * Only email and diskCache take part in equality and hashing, so two Params with the same
         * address and cache are equal even with different UpdatedImagesInfo objects.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (!email.equals(params.email)) return false;
            return diskCache.equals(params.diskCache);
        }

        @Override
        public int hashCode() {
            int result = email.hashCode();
            result = 31 * result + diskCache.hashCode();
            return result;
        }
    }
}
