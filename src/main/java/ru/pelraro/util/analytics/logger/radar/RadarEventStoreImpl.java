/*
 * Persists radar events to one file, radar_events in the radar directory, as a single
 * Java-serialized collection, and exposes that file only through commands. Each command runs on
 * the FILE_IO executor and holds one lock shared by every command kind while it works, so a save's
 * read-merge-write and a retrieve's read-then-delete never interleave. Saving appends to what is
 * on disk, and retrieving returns everything and deletes the file. getInstance keeps a single
 * instance in a static field.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.IOUtils;

@LogConfig(logTag = "RadarEventStore", logLevel = Level.D)
public class RadarEventStoreImpl implements RadarEventStore {

    private static final Log log = Log.getLog(RadarEventStoreImpl.class);
    private static RadarEventStore instance;

    private final Context context;

    /**
     * Base for the store commands. Subclasses supply runStoreOperation, and onExecute, which is
     * final, wraps it in the lock so no subclass can skip locking.
     */
    private static abstract class LockableStoreCommand<P, R> extends Command<P, R> {

        /**
         * The lock is static, so one lock is shared by clear, save and retrieve commands across
         * all store instances.
         */
        private static final Lock storeLock = new ReentrantLock();
        private final Context context;

        LockableStoreCommand(Context context, P param) {
            super(param);
            this.context = context;
        }

        protected Context getContext() {
            return context;
        }

        @NonNull
        @Override
        protected ReusePolicy getReusePolicy() {
            return new ReusePolicy.Unique();
        }

        /**
         * Execute the required operation and return the result
         * @return result
         */
        protected abstract R runStoreOperation();

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("FILE_IO");
        }

        @Nullable
        @Override
        protected final R onExecute(ExecutorSelector executorSelector) {
            try {
                storeLock.lock();
                return runStoreOperation();
            } finally {
                storeLock.unlock();
            }
        }
    }

    private static class ClearStoreCommand extends LockableStoreCommand<Void, Boolean> {

        public ClearStoreCommand(Context context) {
            super(context, null);
        }

        @Override
        protected Boolean runStoreOperation() {
            // Returns false both when there was no file and when deletion failed.
            return deleteEventFile(getContext());
        }
    }

    private static class SaveEventsCommand extends LockableStoreCommand<Collection<RadarEvent>, Boolean> {

        SaveEventsCommand(Context context, Collection<RadarEvent> events) {
            super(context, events);
        }

        @Override
        protected Boolean runStoreOperation() {
            Collection<RadarEvent> newRadarEvents = getParams();

            // This is a read-merge-write: with 3 events on disk and 2 new ones, the file is
            // rewritten with 5. If reading fails, the existing list comes back empty, and the old
            // contents are overwritten by only the new events.
            Collection<RadarEvent> existingRadarEvents = readEvents(getContext());
            existingRadarEvents.addAll(newRadarEvents);

            return writeEvents(getContext(), existingRadarEvents);
        }
    }

    private static class RetrieveEventsCommand extends LockableStoreCommand<Boolean, Collection<RadarEvent>> {

        RetrieveEventsCommand(Context context, boolean clear) {
            super(context, clear);
        }

        @Override
        protected Collection<RadarEvent> runStoreOperation() {

            Collection<RadarEvent> radarEvents = readEvents(getContext());
            // With clear set to true, as createRetrieveCommand always passes, the file is removed
            // right after reading while the lock is still held. A save can therefore only run
            // after the delete, and it starts a fresh file.
            if (getParams()) {
                deleteEventFile(getContext());
            }
            return radarEvents;
        }
    }

    @NonNull
    private static File getEventFile(Context context) {
        return new File(DirectoryRepository.from(context).getRadarDirectory(), "radar_events");
    }

    private static boolean deleteEventFile(Context context) {
        File eventsFile = getEventFile(context);
        return eventsFile.exists() && eventsFile.delete();
    }

    /**
     * Never returns null. A missing file is the normal empty case and is silent. Any other
     * failure, such as a corrupt file or an object of another type, is logged and also yields an
     * empty list.
     */
    private static Collection<RadarEvent> readEvents(final Context context) {

        Collection<RadarEvent> eventBag = new ArrayList<RadarEvent>();
        ObjectInputStream inputStream = null;
        try {
            File eventFile = getEventFile(context);
            inputStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(eventFile)));
            eventBag = (Collection<RadarEvent>) inputStream.readObject();

        } catch (FileNotFoundException e) {
            //no events
        } catch (Exception e) {
            log.e("Got unexpected exception while reading events: ", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return eventBag;
    }

    /**
     * Overwrites the whole file with the given collection. On any failure the file is deleted, so
     * events it held before the call are dropped too, and false is returned.
     */
    private static Boolean writeEvents(Context context, Collection<RadarEvent> events) {

        File eventFile = getEventFile(context);

        ObjectOutputStream outputStream = null;
        try {
            outputStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(eventFile)));

            outputStream.writeObject(events);
            outputStream.flush();
        } catch (Exception e) {
            log.e("Got unexpected exception while persisting events: ", e);
            try {
                eventFile.delete();
            } catch (Exception ex) {
                // Failed to delete the persisted events file,
                // just ignore the error
            }
            return false;
        } finally {
            IOUtils.closeQuietly(outputStream);
        }

        return true;
    }

    /**
     * Creates the radar directory up front, and a failure is only logged. Later reads then fall
     * into the missing-file case, while writes fail and return false.
     */
    private RadarEventStoreImpl(Context context) {
        this.context = context;
        try {
            FileUtils.createDirIfNotExists(DirectoryRepository.from(context).getRadarDirectory());
        } catch (IOException e) {
            log.e("cant create radar log dir", e);
        }
    }

    @Override
    public Command<?, Collection<RadarEvent>> createRetrieveCommand() {
        return new RetrieveEventsCommand(context, true);
    }

    @Override
    public Command<Collection<RadarEvent>, Boolean> createSaveCommand(Collection<RadarEvent> events) {
        return new SaveEventsCommand(context, events);
    }

    /**
     * The context from the first call is kept for the lifetime of the instance, and contexts
     * passed later are ignored. The logger passes the application context here.
     */
    public static RadarEventStore getInstance(Context context) {
        synchronized (RadarEventStoreImpl.class) {
            if (instance == null) {
                instance = new RadarEventStoreImpl(context);
            }
            return instance;
        }
    }
}
