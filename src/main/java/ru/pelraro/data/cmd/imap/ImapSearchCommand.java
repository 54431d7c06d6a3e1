/*
 * The search's visitor fills a Criteria with IMAP terms and the folder to open, and
 * prepareCommands wraps it in a Search command added after what the superclass adds. Search opens
 * that folder read-only and runs one server search, or lists every letter when no term was
 * collected. It then reverses the letters, cuts the page given by offset and limit, fetches
 * envelope, flags and UID for that page only, and turns each letter into a MailMessage.
 * onExecuteCommand passes only the Search command's SearchResult on as the group's result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.mail.Address;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.search.AndTerm;
import javax.mail.search.BodyTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import org.json.JSONException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.SearchResult;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Searches one folder of an IMAP account (the folder the search names, else the inbox) with the
 * server's SEARCH: the text in the subject, the body or the sender, the sender, the recipients, the
 * subject, unread or flagged letters and the dates. The transaction categories have no IMAP
 * criterion and are not searched for. The letters found come newest first; the page from
 * {@code offset} of at most {@code limit} letters is the result, with the count of all found.
 */
class ImapSearchCommand extends ImapCommandGroup {

    /**
     * Default folder name, kept when the search names no folder or names one without a full name.
     */
    private static final String INBOX = "INBOX";

    /**
     * Account name written into each letter found; read from the mailbox context in the same way
     * as the login given to the superclass.
     */
    private final String login;
    private final MailboxSearch search;
    /**
     * Start of the page in the newest-first list; it is clamped to the count found, so an offset
     * past the end gives an empty page.
     */
    private final int offset;
    private final int limit;

    ImapSearchCommand(Context context, ImapActivationStateProvider activationStateProvider, MailboxContext mailboxContext,
                      MailboxSearch search, int offset, int limit) {
        super(context, activationStateProvider, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.login = MailboxContextUtil.getLogin(mailboxContext);
        this.search = search;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected void prepareCommands(IMAPStore store) {
        super.prepareCommands(store);
        // The visitor runs here, once, so the criteria are fixed before the Search command
        // executes.
        addCommand(new Search(search.acceptVisitor(new Criteria()), store));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        // Results of the group's other commands are returned to the caller but not kept; only the
        // search result becomes the group's result.
        if (cmd instanceof Search) {
            setResult(result);
        }
        return result;
    }

    /** The search's criteria as IMAP search terms, and the folder searched. */
    private static class Criteria implements MailboxSearch.Visitor {

        /**
         * Filled by the visitor callbacks; toTerm joins them with AND, so a letter must meet every
         * criterion given.
         */
        private final List<SearchTerm> terms = new ArrayList<>();
        /**
         * Name and id change together in onSearchFolder, so the letter ids built later name the
         * folder that was actually opened.
         */
        private String folderName = INBOX;
        private long folderId = MailBoxFolder.FOLDER_ID_INBOX;

        @Override
        public void onSearchBetweenDates(MailboxSearch.SearchBeginDate beginDate, MailboxSearch.SearchEndDate endDate) {
            // Both bounds are inclusive: received on or after the begin date and on or before the
            // end date's last-millisecond time.
            terms.add(new ReceivedDateTerm(ComparisonTerm.GE, beginDate.getDate()));
            terms.add(new ReceivedDateTerm(ComparisonTerm.LE, endDate.getLastDateMillisecondTime()));
        }

        @Override
        public void onSearchCategory(MailItemTransactionCategory category) {
        }

        @Override
        public void onSearchFlagged() {
            // Matches letters whose FLAGGED flag is set.
            terms.add(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
        }

        @Override
        public void onSearchFolder(MailBoxFolder folder) {
            // A folder without a full name cannot be opened by name, so the inbox default stays.
            if (folder.getFullName() != null) {
                folderName = folder.getFullName();
                folderId = folder.getId();
            }
        }

        @Override
        public void onSearchFrom(String from) {
            terms.add(new FromStringTerm(from));
        }

        @Override
        public void onSearchSubject(String subject) {
            terms.add(new SubjectTerm(subject));
        }

        @Override
        public void onSearchText(String text) {
            // The three fields form one OR term among the ANDed ones: text plus unread finds
            // unread letters with the text in the subject, the body or the sender.
            terms.add(new OrTerm(new SearchTerm[]{new SubjectTerm(text), new BodyTerm(text), new FromStringTerm(text)}));
        }

        @Override
        public void onSearchTo(String to) {
            // Only the To recipients are matched; Cc and Bcc are not searched.
            terms.add(new RecipientStringTerm(Message.RecipientType.TO, to));
        }

        @Override
        public void onSearchTransactionCategory(MailItemTransactionCategory category) {
        }

        @Override
        public void onSearchUnread() {
            // Unread means the SEEN flag is not set.
            terms.add(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
        }

        /**
         * Attachments have no IMAP criterion here, so this adds no term and does not narrow the
         * result.
         */
        @Override
        public void onSearchWithAttachments() {
        }

        @Override
        public void onVisitComplete() {
        }

        @Nullable
        SearchTerm toTerm() {
            // Null when no criterion was given; Search then takes every letter of the folder
            // instead of searching.
            if (terms.isEmpty()) {
                return null;
            }
            // A single term is used as it is, without an AndTerm around it.
            return terms.size() == 1 ? terms.get(0) : new AndTerm(terms.toArray(new SearchTerm[0]));
        }
    }

    private class Search extends ImapCommand<Criteria, SearchResult> {

        Search(Criteria criteria, IMAPStore store) {
            super(criteria, store);
        }

        @Override
        protected SearchResult executeWithStore(IMAPStore store) throws MessagingException {
            Criteria criteria = getParams();
            IMAPFolder folder = (IMAPFolder) store.getFolder(criteria.folderName);
            try {
                // Opened read-only, since the search only reads the folder.
                folder.open(Folder.READ_ONLY);
                SearchTerm term = criteria.toTerm();
                // Either array is in message-number order, which the reverse below relies on.
                List<Message> found = new ArrayList<>(Arrays.asList(term == null ? folder.getMessages() : folder.search(term)));
                // Message numbers grow with arrival, so the newest letters are the last ones.
                Collections.reverse(found);
                // Both ends are clamped to the count found: with 25 letters, offset 20 and limit
                // 10 give indices 20 to 25, five letters; offset 30 gives 25 to 25, an empty page.
                List<Message> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.ENVELOPE);
                profile.add(FetchProfile.Item.FLAGS);
                profile.add(javax.mail.UIDFolder.FetchProfileItem.UID);
                Message[] pageMessages = page.toArray(new Message[0]);
                // Only the page is fetched, so a large result costs one fetch of at most limit
                // letters, and getUID later reads the UID fetched here.
                folder.fetch(pageMessages, profile);
                List<MailMessage> messages = new ArrayList<>(pageMessages.length);
                for (Message message : pageMessages) {
                    messages.add(toMailMessage(login, criteria.folderId, criteria.folderName, folder, message));
                }
                // The total counts every letter found, not just the page, so the caller can tell
                // whether more pages remain.
                return new SearchResult(messages, search, found.size());
            } finally {
                // Runs even when the search or the fetch throws, so the opened folder goes to
                // releaseFolder on every path.
                releaseFolder(folder);
            }
        }
    }

    /**
     * The letter as the app keeps it: its id names the folder and the UID ("folderId:uid:folderName",
     * as ImapValuesConverter reads it), with its envelope and its SEEN and FLAGGED flags.
     */
    static MailMessage toMailMessage(String login, long folderId, String folderName, IMAPFolder folder, Message message)
            throws MessagingException {
        MailMessage mail = new MailMessage();
        mail.setId(folderId + ":" + folder.getUID(message) + ":" + folderName);
        mail.setAccountName(login);
        mail.setFolderId(folderId);
        // A missing subject becomes an empty string, never null.
        mail.setSubject(message.getSubject() == null ? "" : message.getSubject());
        // The received date wins, the sent date is the fallback, and a letter with neither gets
        // the epoch, so the date is never null.
        Date date = message.getReceivedDate() != null ? message.getReceivedDate() : message.getSentDate();
        mail.setDate(date == null ? new Date(0L) : date);
        mail.setFrom(format(message.getFrom()));
        mail.setTo(format(message.getRecipients(Message.RecipientType.TO)));
        // No body is fetched, so there is nothing to take a snippet from.
        mail.setSnippet("");
        mail.setUnread(!message.isSet(Flags.Flag.SEEN));
        mail.setFlagged(message.isSet(Flags.Flag.FLAGGED));
        // Priority is not read from the letter; every letter found gets NORMAL.
        mail.setPriority(MailPriority.NORMAL);
        return mail;
    }

    private static String format(@Nullable Address[] addresses) {
        // InternetAddress.toUnicodeString joins the addresses with commas; a missing header gives
        // an empty string.
        return addresses == null ? "" : InternetAddress.toUnicodeString(addresses);
    }
}
