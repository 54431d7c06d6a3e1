/*
 * Runs a local mail search over the message table and returns one page of matches plus the total
 * match count. buildResponse lets the container id configure a SqlSearchQueryBuilder through its
 * visitor. It then narrows that shared where clause to the account and to the folder ids from
 * getFolderIds, pages it by descending _id, and reuses the same clause for counting.
 * normalizeSearchText is a separate static helper that turns raw input into a lower-case token
 * string.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SqlSearchQueryBuilder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SearchLocalCommand extends DatabaseCommandBase<LoadMailsParams<MailboxSearch>, MailMessage, Integer> {

    private static Pattern mentionPattern = Pattern.compile("@(.*?)( |$)");

    private static Pattern emailPattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");

    private static Pattern punctuationPattern = Pattern.compile("[()?:!.,;{}#\"&=<>]+");

    private static Pattern atSignPattern = Pattern.compile("[@]+");

    public SearchLocalCommand(Context context, LoadMailsParams<MailboxSearch> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Collects ids of the account's folders that have access_type 0 and are not header folders.
     * Their owner must match the container folder's owner, or be null when there is no container
     * folder or it has no owner. Without a container folder, spam, trash and child trash folders
     * are also excluded.
     */
    private List<Long> getFolderIds() throws SQLException {
        final MailBoxFolder folder = getParams().getContainerId().getMailBoxFolder();
        final String owner = folder == null ? null : folder.getOwner();
        final Dao<MailBoxFolder, Long> mMailBoxFolderDao = getDao(MailBoxFolder.class);
        final QueryBuilder<MailBoxFolder, Long> mMailBoxFolderQueryBuilder = mMailBoxFolderDao.queryBuilder();
        final Where<MailBoxFolder, Long> where = mMailBoxFolderQueryBuilder.where()
                .eq("account", getParams().getAccount())
                .and().eq("access_type", 0)
                .and().ne("type", FolderType.HEADER.getType());
        if (owner == null) {
            where.and().isNull("owner");
        } else {
            where.and().eq("owner", owner);
        }
        if (folder == null) {
            where.and().ne("type", FolderType.SPAM.getType())
                    .and().ne("type", FolderType.TRASH.getType())
                    .and().ne("type", FolderType.CHILD_TRASH.getType());
        }
        mMailBoxFolderQueryBuilder.setWhere(where);
        List<Long> folderIds = new ArrayList<>();
        List<MailBoxFolder> mailBoxFolders = mMailBoxFolderDao.query(mMailBoxFolderQueryBuilder.prepare());
        for (MailBoxFolder mailBoxFolder : mailBoxFolders) {
            folderIds.add(mailBoxFolder.getId());
        }
        return folderIds;
    }

    /**
     * Counts with the same where clause as the page query but on a fresh builder, so limit and
     * offset do not apply and the result is the total number of matches.
     */
    private int countMessages(Dao<MailMessage, Integer> dao, Where<MailMessage, Integer> where) throws SQLException {
        final QueryBuilder<MailMessage, Integer> countQueryBuilder = dao.queryBuilder();
        countQueryBuilder.setCountOf(true);
        countQueryBuilder.setWhere(where);
        return (int) dao.countOf(countQueryBuilder.prepare());
    }

    public static String normalizeSearchText(@NotNull String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return "";
        }
        String text = punctuationPattern.matcher(searchText).replaceAll(" ");
        text = atSignPattern.matcher(text).replaceAll(" @");
        Matcher matcher = mentionPattern.matcher(text);
        StringBuilder searchTextBuilder = new StringBuilder(text);
        while (matcher.find()) {
            searchTextBuilder.append(" ").append(matcher.group(1));
        }
        // e-mail addresses are looked up in the original text, before punctuation is stripped
        matcher = emailPattern.matcher(searchText);
        while (matcher.find()) {
            searchTextBuilder.append(" ").append(matcher.group());
        }
        return searchTextBuilder.toString().trim().toLowerCase();
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        final SqlSearchQueryBuilder sqlSearchQueryBuilder = new SqlSearchQueryBuilder(dao, getDao(MessageLabel.class));
        getParams().getContainerId().acceptVisitor(sqlSearchQueryBuilder);
        // The visitor has already put its conditions into this where clause; the account and
        // folder conditions are appended to them.
        sqlSearchQueryBuilder.getWhere()
                .and().eq("account", getParams().getAccount()).and()
                .in("mFolder", getFolderIds());
        sqlSearchQueryBuilder.getQueryBuilder()
                .orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset());
        final List<MailMessage> mailMessages = dao.query(sqlSearchQueryBuilder.getQueryBuilder().prepare());
        int count = countMessages(dao, sqlSearchQueryBuilder.getWhere());
        return new AsyncDbHandler.CommonResponse<>(mailMessages, count, null);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

}
