/*
 * Connects DataManager's pong URL save callback to the push visitor. When the save reports
 * success, it calls PushMessageServiceVisitor.schedulePongWorker with the visitor and the
 * SendAllPongRequestWorker params captured at construction.
 */
package ru.pelraro.util.push;

import ru.pelraro.logic.content.DataManager;

public final /* synthetic */ class SavePongUrlListener implements DataManager.SavePongUrlListener {
    public final /* synthetic */ PushMessageServiceVisitor visitor;
    public final /* synthetic */ SendAllPongRequestWorker.Params params;

    public /* synthetic */ SavePongUrlListener(PushMessageServiceVisitor pushMessageServiceVisitor, SendAllPongRequestWorker.Params params) {
        this.visitor = pushMessageServiceVisitor;
        this.params = params;
    }

    @Override // ru.pelraro.logic.content.DataManager.SavePongUrlListener
    public final void onSuccess() {
        PushMessageServiceVisitor.schedulePongWorker(this.visitor, this.params);
    }
}
