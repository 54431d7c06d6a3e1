/*
 * Merges a chunk of mail messages for one container whose id is a Long. The delegate is built by
 * MessagesMergerDelegateCreator with daos for messages, content, thread representations, threads
 * and labels, plus the account, container id and chunk boundary ids. The delegate is kept so its
 * events can be returned after the merge.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ContentMerger;

public class MergeMessages extends MergeMailItems<Long> {

    /**
     * Assigned in createDelegate and read in createEvents. This works because buildResponse
     * merges, which creates the delegate, before it asks for events.
     */
    private ObservableMessagesMergerDelegate merger;

    @Override
    protected ContentMerger.ContentMergerDelegate<String, MailMessage> createDelegate(Dao<MailMessage, Integer> dao) {
        Dao threadDao = getDao(MailThreadRepresentation.class);
        Dao mailThreadDao = getDao(MailThread.class);
        Dao labelDao = getDao(MessageLabel.class);
        MessagesMergerDelegateCreator creator = new MessagesMergerDelegateCreator();
        // longValue unboxes the container id, so a null container id throws NullPointerException
        // here.
        merger = creator.createDelegate(dao, getContentDao(), threadDao, mailThreadDao,
                labelDao, getParams().getAccount(), getParams().getContainerId().longValue(),
                getParams().getChunkTopMessageId(), getParams().getChunkBottomMessageId());
        return merger;
    }

    @Override
    protected List<MergeEvent<MailMessage>> createEvents() {
        return merger.getEvents();
    }

    public MergeMessages(Context context, MergeMailItems.Params<Long> params) {
        super(context, params);
    }
}
