/*
 * Uses the first draw of a RecyclerView that shows items to collect their message ids and pass
 * them once to updateLogins on the data manager.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.logic.content.impl.CommonDataManager;

public class MailContentsPrefetchDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set only after a non-empty id list was sent, so draws before items appear keep retrying and
     * later draws do nothing.
     */
    private boolean prefetched;
    private CommonDataManager dataManager;
    private MailsAbstractFragment.MsgIdsGetter msgIdsGetter;

    public MailContentsPrefetchDecoration(CommonDataManager dataManager) {
        this.dataManager = dataManager;
        msgIdsGetter = new MailsAbstractFragment.MsgIdsGetter();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if(!prefetched) {
            List<String> idsList = msgIdsGetter.collectMailIds(parent);
            if(!idsList.isEmpty()) {
                dataManager.updateLogins(idsList);
                prefetched = true;
            }
        }
    }
}
