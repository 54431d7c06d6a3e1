package ru.pelraro.systemaddressbook.sync;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import android.database.sqlite.SQLiteException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Helper class for storing data-rows in the dataBase.
 * <p>
 * To do this, it keeps an array of {@link ContentProviderOperation}. Callers add new operations
 * via the add() call. The batch can then be written to the Contacts Provider via a call
 * to apply().
 */
@LogConfig(logTag = "BatchOperation", logLevel = Level.D)
final class BatchOperation {

    private static final Log LOG = Log.getLog(BatchOperation.class);

    /**
     * The resolver to apply the operations.
     */
    private final ContentResolver resolver;

    /**
     * The operations.
     */
    private final ArrayList<ContentProviderOperation> operations;

    /**
     * Create a batch operation using the given content resolver.
     *
     * @param resolver The resolver to use.
     */
    public BatchOperation(ContentResolver resolver) {
        this.resolver = resolver;
        operations = new ArrayList<>();
    }

    /**
     * Add an operation.
     *
     * @param cpo CPO to add.
     */
    public void add(ContentProviderOperation cpo) {
        operations.add(cpo);
    }

    /**
     * Commit all batch operations.
     *
     * @return result with the URIs of the new rows and the error, if any
     */
    public Result apply() {
        List<Uri> newItems = new ArrayList<>();
        // An empty batch makes no provider call and counts as success.
        if (operations.size() == 0) {
            // nothing to apply
            return new Result(newItems);
        }
        try {
            // All pending operations go to the contacts authority in one applyBatch call.
            ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; ++i) {
                    // One URI per result, in the order the operations were added. Results of
                    // updates and deletes carry no URI, so entries can be null.
                    newItems.add(results[i].uri);
                }
            }
            return new Result(newItems);
        } catch (OperationApplicationException e) {
            LOG.e("storing contact data failed", e);
            // Only these three exception types become an error Result. Any other exception
            // propagates to the caller, although the list is still cleared.
            return new Result(newItems, e);
        } catch (RemoteException e) {
            LOG.e("storing contact data failed", e);
            return new Result(newItems, e);
        } catch (SQLiteException e) {
            LOG.e("cannot read exception from parcel", e);
            return new Result(newItems, e);
        } finally {
            // Runs on success and failure alike. A failed batch is therefore dropped rather than
            // retried, and the same object can collect the next batch.
            operations.clear();
        }
    }

    /**
     * Get the number of operations in the batch.
     *
     * @return number of operations in the batch.
     */
    public int getPendingCount() {
        return operations.size();
    }

    /**
     * Outcome of apply(): the new row URIs, plus the exception when the batch failed. On failure
     * the URI list is empty.
     */
    public static class Result {
        @Nullable
        private Exception error;

        @NonNull
        private List<Uri> uris;

        public Result(List<Uri> uris) {
            this(uris, null);
        }

        public Result(@NonNull List<Uri> uris, @Nullable Exception error) {
            this.error = error;
            this.uris = uris;
        }

        public boolean hasError() {
            return error != null;
        }
    }
}
