/*
 * Base for IMAP command groups that act on a list of message id strings. The constructor parses
 * each id and groups the UIDs by folder name, so subclasses can issue one request per folder. If
 * no ids are given, the group clears its commands and finishes at once with an OK result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.CommandStatus;

class UidsGroupingImapCommandGroup extends ImapCommandGroup {

    private Map<String, List<Long>> uidsByFolder;
    private final String[] messageIds;

    public UidsGroupingImapCommandGroup(Context context, ImapActivationStateProvider stateProvider, MailboxContext contextProvider, String[] messageIds) {
        super(context, stateProvider, MailboxContextUtil.getLogin(contextProvider), MailboxContextUtil.toFolderState(contextProvider));
        this.messageIds = messageIds;

        // With an empty array no work is queued and uidsByFolder stays null, so getUidsByFolder
        // returns null in that case.
        if (messageIds.length <= 0) {
            removeAllCommands();
            setResult(new CommandStatus.OK<>());
        } else {
            uidsByFolder = new HashMap<>();

            ImapValuesConverter imapValuesConverter = new ImapValuesConverter();
            // Within each folder UIDs keep input order and duplicates are kept. For example, ids
            // parsing to (A,1),(B,2),(A,3) give {A:[1,3], B:[2]}.
            for (String messageId : messageIds) {
                ImapMessageId imapMessageId = imapValuesConverter.parseMessageId(messageId);
                List<Long> uids = uidsByFolder.get(imapMessageId.getFolderName());
                if (uids == null) {
                    uids = new ArrayList<>();
                    uidsByFolder.put(imapMessageId.getFolderName(), uids);
                }
                uids.add(imapMessageId.getUid());
            }
        }
    }

    protected Map<String, List<Long>> getUidsByFolder() {
        return uidsByFolder;
    }

    protected String[] getMessageIds() {
        // Returns a copy so subclasses cannot change the stored id array.
        return Arrays.copyOf(messageIds, messageIds.length);
    }

    protected long[] toLongArray(List<Long> ids) {
        long[] uids = new long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            // Each Long is unboxed here, so a null element in the list would throw.
            uids[i] = ids.get(i);
        }
        return uids;
    }

}
