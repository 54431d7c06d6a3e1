/*
 * Records which message UID in one folder corresponds to which UID in another, for example after
 * messages are copied or appended. Ids are stored with the folder-id component set to 0, so a
 * lookup matches only on folder name and UID. Helper methods build id lists from raw UIDs or
 * AppendUID results. Those lists are fed to addMatches, and translate later maps an id to its
 * counterpart.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.AppendUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UidMatcher {

    private final Map<ImapMessageId, ImapMessageId> idMap;

    public UidMatcher() {
        idMap = new HashMap<>();
    }

    public void addMatches(List<ImapMessageId> fromIds, List<ImapMessageId> toIds) {
        // The lists are paired by index, so a size mismatch throws before any entry is stored.
        if (fromIds.size() != toIds.size()) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i < fromIds.size(); ++i) {
            ImapMessageId fromId = fromIds.get(i);
            ImapMessageId toId = toIds.get(i);
            // keys and values are stored with the second id component zeroed
            idMap.put(new ImapMessageId(fromId.getFolderName(), 0L, fromId.getUid()), new ImapMessageId(toId.getFolderName(), 0L, toId.getUid()));
        }
    }

    public void mergeFrom(UidMatcher matcher) {
        // On duplicate keys the entries from the other matcher overwrite this one's.
        this.idMap.putAll(matcher.idMap);
    }

    public List<ImapMessageId> fromUids(String folderName, long[] uids) {
        List<ImapMessageId> ids = new ArrayList<>(uids.length);
        for (long uid : uids) {
            ids.add(new ImapMessageId(folderName, 0L, uid));
        }
        return ids;
    }

    public List<ImapMessageId> fromAppendUids(String folderName, AppendUID[] appendUIDs) {
        List<ImapMessageId> ids = new ArrayList<>(appendUIDs.length);
        for (AppendUID appendUID : appendUIDs) {
            // Only the UID from each AppendUID is used; its other fields are ignored.
            ids.add(new ImapMessageId(folderName, 0L, appendUID.uid));
        }
        return ids;
    }

    public ImapMessageId translate(ImapMessageId id) {
        ImapMessageId mappedId = idMap.get(new ImapMessageId(id.getFolderName(), 0L, id.getUid()));

        // The result takes the mapped folder name and UID but keeps the caller's folder id. For
        // example, with ("INBOX",0,5) mapped to ("Archive",0,12), translating ("INBOX",7,5) gives
        // ("Archive",7,12); an id with no match gives null.
        return mappedId != null ? new ImapMessageId(mappedId.getFolderName(), id.getFolderId(), mappedId.getUid()) : null;
    }

}
