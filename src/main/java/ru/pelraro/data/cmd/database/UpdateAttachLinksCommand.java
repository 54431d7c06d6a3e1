/*
 * Merges incoming attachment links into the links already stored for one message's content. Each
 * link in Params is matched to at most one stored link from the content's list: by file id when
 * both have one, otherwise by name and by size rounded up to kilobytes. The matched stored link
 * takes the incoming data through updateAttachLink and is written with a DAO update. The response
 * lists the stored links that were updated and the sum of the update counts; incoming links with
 * no match are dropped.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateAttachLinksCommand", logLevel = Level.D)
public class UpdateAttachLinksCommand extends DatabaseCommandBase<UpdateAttachLinksCommand.Params, AttachLink, Integer> {

    private static final Log LOG = Log.getLog(UpdateAttachLinksCommand.class);

    public UpdateAttachLinksCommand(Context context, Params params) {
        super(context, AttachLink.class, params);
    }

    private int updateLink(Dao<AttachLink, Integer> dao, AttachLink link) throws SQLException {
        return dao.update(link);
    }

    private UpdateResultPair updateMatchingLinks(Dao<AttachLink, Integer> dao) throws SQLException {
        List<AttachLink> sourceList = new ArrayList<>();
        // A working copy of the stored links, so matched entries can be removed without changing
        // the content's own list and no stored link is matched twice.
        List<AttachLink> fromDataBaseLinks = new ArrayList<>(getParams().mailContent.getAttachLinksList());
        int updated = 0;

        for (AttachLink fromParamsLink : getParams().links) {
            for (AttachLink fromDBLink : fromDataBaseLinks) {
                if (isSameFile(fromParamsLink, fromDBLink)) {
                    fromDBLink.updateAttachLink(fromParamsLink);
                    updated += updateLink(dao, fromDBLink);
                    sourceList.add(fromDBLink);
                    // The break right after remove ends the inner for-each before its iterator
                    // advances again, which would otherwise throw ConcurrentModificationException.
                    fromDataBaseLinks.remove(fromDBLink);
                    break;
                }
            }
        }
        return new UpdateResultPair(sourceList, updated);
    }

    /**
     * Falls back to name and size whenever either link lacks a file id. Sizes are compared after
     * dividing by 1024 as a float and rounding up. For example, 1500 bytes gives 1.46, which
     * rounds to 2, and 2048 gives exactly 2, so they match; 2049 gives 3, so it does not.
     */
    boolean isSameFile(AttachLink fromParamsLink, AttachLink fromDBLink) {
        if (fromParamsLink.getFileId() != null && fromDBLink.getFileId() != null) {
            return fromParamsLink.getFileId().equals(fromDBLink.getFileId());
        }
        return fromParamsLink.getFullName().equals(fromDBLink.getFullName())
                && Math.ceil(fromParamsLink.getFileSizeInBytes() / 1024f) == Math.ceil(fromDBLink.getFileSizeInBytes() / 1024f);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AttachLink, Integer> buildResponse(Dao<AttachLink, Integer> dao) throws SQLException {
        UpdateResultPair resultPair = updateMatchingLinks(dao);
        return new AsyncDbHandler.CommonResponse<AttachLink, Integer>(resultPair.links , resultPair.updatedCount, null);
    }

    private static class UpdateResultPair {
        private final List<AttachLink> links;
        private final int updatedCount ;

        public UpdateResultPair(List<AttachLink> links, int updatedCount) {
            this.links = links;
            this.updatedCount = updatedCount;
        }
    }

    /**
     * Input holding the message content whose stored links are searched and the incoming links to
     * match against them. equals tolerates null fields.
     */
    public static class Params {
        private final MailMessageContent mailContent;
        private final List<AttachLink> links;

        public Params(MailMessageContent mailContent, List<AttachLink> links) {
            this.mailContent = mailContent;
            this.links = links;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (mailContent != null ? !mailContent.equals(params.mailContent) : params.mailContent != null) return false;
            return links != null ? links.equals(params.links) : params.links == null;
        }

        @Override
        public int hashCode() {
            int result = mailContent.hashCode();
            result = 31 * result + links.hashCode();
            return result;
        }
    }
}
