/*
 * Runs a radar upload as a command group that starts with the store's retrieve command. Once that
 * finishes, it groups the retrieved events by account, splits each account's events into
 * serialized batches and appends one upload request per batch to the same group. The retrieve step
 * deletes the stored file, so from then on the events are held only by this group. Any upload
 * whose status is not OK marks the group failed, and the group's final result is ERROR or OK
 * accordingly.
 */
package ru.pelraro.util.analytics.logger.radar;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UploadRadarEventsCmd", logLevel = Level.D)
public class UploadRadarEventsCmd extends CommandGroup {

    private static final Log log = Log.getLog(UploadRadarEventsCmd.class);
    /**
     * Set by any failed upload and never reset. It is read only in onExecutionComplete.
     */
    private boolean failed;
    private final Command<?, Collection<RadarEvent>> retrieveCommand;
    private Context context;

    public UploadRadarEventsCmd(Context context, RadarEventStore radarEventStore) {

        this.context = context;

        //retrieve events
        retrieveCommand = radarEventStore.createRetrieveCommand();
        addCommand(retrieveCommand);
    }

    private void addUploadCommands(Map<String, Collection<RadarEvent>> eventsPerAccount) {

        for (Map.Entry<String, Collection<RadarEvent>> eventPerAccount : eventsPerAccount.entrySet()) {
            List<String> serializedEvents = RadarSplitter.splitEvents(eventPerAccount.getValue());
            log.d("Splitting completed! Total batches: " + serializedEvents.size());
            for (String serializedEvent : serializedEvents) {
                UploadRadarEventsCommand uploadRadarEventsCommand =
                        new UploadRadarEventsCommand(context, new UploadRadarEventsCommand.Params(eventPerAccount.getKey(), serializedEvent));
                log.d("added command for logs upload, batch symbols count: " + serializedEvent.length());
                addCommand(uploadRadarEventsCommand);
            }
        }
    }

    /**
     * Keeps arrival order within each account: for events e1, e2, e3 with accounts a, a, b, the
     * result is {a: [e1, e2], b: [e3]}. A null account is kept as its own HashMap key.
     */
    private Map<String, Collection<RadarEvent>> groupByAccount(Collection<RadarEvent> radarEvents) {
        Map<String, Collection<RadarEvent>> eventsPerAccount = new HashMap<String, Collection<RadarEvent>>();
        for (RadarEvent radarEvent : radarEvents) {
            Collection<RadarEvent> events = eventsPerAccount.get(radarEvent.getAccount());
            if (events == null) {
                events = new ArrayList<RadarEvent>();
                eventsPerAccount.put(radarEvent.getAccount(), events);
            }
            events.add(radarEvent);
        }

        return eventsPerAccount;
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> commandToExec, ExecutorSelector executorSelector) throws JSONException {

        R result = super.onExecuteCommand(commandToExec, executorSelector);

        // This is an identity check, so only the retrieve command added in the constructor
        // triggers batching. When no events were retrieved, no upload commands are added.
        if (commandToExec == retrieveCommand) {
            Collection<RadarEvent> radarEvents = retrieveCommand.getResult();

            Map<String, Collection<RadarEvent>> eventsPerAccount = groupByAccount(radarEvents);

            if (!eventsPerAccount.isEmpty()) {
                addUploadCommands(eventsPerAccount);
            }
        } else {
            if (commandToExec instanceof UploadRadarEventsCommand) {
                // The upload's result is judged by NetworkCommand.statusOK, and only upload
                // commands can set the failed flag.
                if (!NetworkCommand.statusOK(result)) {
                    failed = true;
                }
            }
        }

        return result;
    }

    @Override
    protected void onExecutionComplete() {
        CommandStatus<?> status = failed ? new CommandStatus.ERROR<>() : new CommandStatus.OK<>();
        setResult(status);
    }
}
