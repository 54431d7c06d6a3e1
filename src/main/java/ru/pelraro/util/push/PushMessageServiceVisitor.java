package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * The push service's side of a received push: the pong URL a push carries is stored, and once it
 * is, the pong worker sends the stored pongs when the network is there.
 */
public class PushMessageServiceVisitor {

    private final Context context;
    private final DataManager dataManager;

    public PushMessageServiceVisitor(Context context, DataManager dataManager) {
        this.context = context.getApplicationContext();
        this.dataManager = dataManager;
    }

    public void savePongUrl(String pongUrl) {
        dataManager.savePongUrl(pongUrl, new SavePongUrlListener(this, new SendAllPongRequestWorker.Params()));
    }

    public static void schedulePongWorker(PushMessageServiceVisitor visitor, SendAllPongRequestWorker.Params params) {
        // One unique work: pongs stored while it waits are sent by the same run.
        WorkRequest request = new WorkRequest.Builder<>(SendAllPongRequestWorker.class, "SendAllPongRequestWorkerUniqueId")
                .withInputData(params.toData())
                .withConstraints(WorkRequest.Constraints.NETWORK)
                .getRequest();
        Locator.locate(visitor.context, WorkScheduler.class).schedule(request);
    }
}
