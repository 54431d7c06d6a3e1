/*
 * Maps content URIs under the authority com.my.mailbox.content to MIME type strings. A static
 * UriMatcher, filled once when the class loads, turns a URI path into an integer code.
 * getContentType switches on that code and builds a directory or item type by appending a table
 * suffix to one of two prefixes. Static helpers build URIs for filters, folders and order items.
 */
package ru.pelraro.data.dao;

import android.content.UriMatcher;
import android.net.Uri;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.domain.Contact;

public class MailUriMapper implements UriMapper {

    /**
     * Prefix for collection types; CONTENT_ITEM_TYPE below is the prefix for single-row types.
     * Both end with a dot, so the suffix is appended directly.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.";

    /**
     * Root built with NO_MATCH, so match returns -1 for any path not registered below, and
     * getContentType then throws.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int FOLDERS = 1;
    private static final int MAILS_ALL = 2;
    private static final int MAILS = 3;
    private static final int MAIL_ID = 4;
    private static final int MAIL_BODY_ID = 5;
    private static final int MAIL_ATTACHES = 6;
    private static final int MAIL_ATTACHE_ID = 7;

    private static final int ACCOUNTS = 8;
    private static final int ACCOUNT_ID = 9;

    private static final int SESSIONS = 10;
    private static final int SESSION_ID = 11;

    /**
     * Codes only need to be distinct; the gaps in the numbering have no effect on matching.
     */
    private static final int FILTERS = 14;

    private static final int THREAD_REPRESENTATION = 15;
    private static final int THREAD_REPRESENTATION_ID = 16;

    private static final int CONTACTS_ALL = 19;

    private static final int PUSH_FILTERS = 20;
    private static final int PUSH_FILTER_ID = 21;

    private static final int PUSH_GROUP_FILTERS = 22;
    private static final int PUSH_GROUP_FILTER_ID = 23;

    private static final int MONEY_ATTACHES = 24;
    private static final int META_THREADS = 25;
    private static final int ORDER_ITEM = 26;
    private static final int MESSAGE_CONTENT = 27;

    static {
        // In these patterns "*" matches one path segment of any text and "#" matches one segment
        // of digits only. For example, account/abc/mail/42 gives MAIL_ID, while account/abc/mail/x
        // matches nothing.
        sUriMatcher.addURI("com.my.mailbox.content", "account", ACCOUNTS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*", ACCOUNT_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/session", SESSIONS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/session/*", SESSION_ID);

        sUriMatcher.addURI("com.my.mailbox.content", "account/*/folder", FOLDERS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/folder/#", MAILS);

        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail", MAILS_ALL);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#", MAIL_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/body", MAIL_BODY_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/attachments", MAIL_ATTACHES);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/attachment/#", MAIL_ATTACHE_ID);

        sUriMatcher.addURI("com.my.mailbox.content", "account/*/filters/", FILTERS);

        sUriMatcher.addURI("com.my.mailbox.content", "account/*/thread_representation", THREAD_REPRESENTATION);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/thread_representation/*", THREAD_REPRESENTATION_ID);

        sUriMatcher.addURI("com.my.mailbox.content", "account/*/contacts", CONTACTS_ALL);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/contacts/", CONTACTS_ALL);

        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_item", PUSH_FILTERS);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_item/#", PUSH_FILTER_ID);

        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_group", PUSH_GROUP_FILTERS);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_group/#", PUSH_GROUP_FILTER_ID);

        // Unlike most entries, this path and the push filter paths have no account segment.
        sUriMatcher.addURI("com.my.mailbox.content", "mails_money_attachments", MONEY_ATTACHES);

        sUriMatcher.addURI("com.my.mailbox.content", "account/*/meta_threads", META_THREADS);

        // Both the thread generated id and the order item id must be numeric segments;
        // getOrderItemUri builds URIs of exactly this shape.
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/threadGenId/#/orderItem/#", ORDER_ITEM);
        sUriMatcher.addURI("com.my.mailbox.content", "mail_message_content", MESSAGE_CONTENT);
    }

    @Override
    public String getContentType(Uri uri) {
        int match = sUriMatcher.match(uri);
        // Several codes share one type string: MAILS and MAILS_ALL both give the mail_message
        // directory type.
        switch (match) {
            case FOLDERS:
                return CONTENT_TYPE + "folder";
            case MAILS:
                return CONTENT_TYPE + "mail_message";
            case MAILS_ALL:
                return CONTENT_TYPE + "mail_message";
            case MAIL_ID:
                return CONTENT_ITEM_TYPE + "mail_message";
            case MAIL_BODY_ID:
                return CONTENT_ITEM_TYPE + "mail_message_content";
            // A body URI under an account and the account-free message content URI both map to the
            // same item type.
            case MESSAGE_CONTENT:
                return CONTENT_ITEM_TYPE + "mail_message_content";
            // Attachment codes return the bare prefixes with no table suffix.
            case MAIL_ATTACHES:
                return CONTENT_TYPE;
            case MAIL_ATTACHE_ID:
                return CONTENT_ITEM_TYPE;
            case ACCOUNTS:
                return CONTENT_TYPE + "accounts";
            case ACCOUNT_ID:
                return CONTENT_ITEM_TYPE + "accounts";
            case FILTERS:
                return CONTENT_TYPE + "filters_table";
            case THREAD_REPRESENTATION:
                return CONTENT_TYPE + "mail_thread_representation";
            case THREAD_REPRESENTATION_ID:
                return CONTENT_ITEM_TYPE + "mail_thread_representation";
            case CONTACTS_ALL:
                // Contacts take their type from Contact rather than from the prefixes above.
                return Contact.CONTENT_TYPE;
            case PUSH_FILTERS:
                return CONTENT_TYPE + "push_filter_item";
            case PUSH_FILTER_ID:
                return CONTENT_ITEM_TYPE + "push_filter_item";
            case PUSH_GROUP_FILTERS:
                return CONTENT_TYPE + "push_filter_group";
            case PUSH_GROUP_FILTER_ID:
                return CONTENT_ITEM_TYPE + "push_filter_group";
            case MONEY_ATTACHES:
                return CONTENT_TYPE + "mails_money_attachments";
            case META_THREADS:
                return CONTENT_TYPE + "meta_threads";
            case ORDER_ITEM:
                return CONTENT_ITEM_TYPE + "order_item";
            // Registered codes with no case here, SESSIONS and SESSION_ID, also end up here, as
            // does -1 for an unmatched URI.
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri + ", matched value = " + match);
        }
    }

    public static Uri getFilterContentUri(String accountId) {
        // withAppendedPath appends the text as an already-encoded path, so the "/" stays a
        // separator. For example, accountId "7" gives Filter.CONTENT_URI followed by /7/filters.
        return Uri.withAppendedPath(Filter.CONTENT_URI, accountId + "/" + "filters");
    }

    /**
     * Same as above but with no account segment, giving Filter.CONTENT_URI followed by /filters.
     */
    public static Uri getFilterContentUri() {
        return Uri.withAppendedPath(Filter.CONTENT_URI, "filters");
    }

    public static Uri getFolderContentUri() {
        // Delegates with the literal segment "any".
        return getFolderContentUri("any");
    }

    public static Uri getFolderContentUri(String mFolderId) {
        // The argument becomes the segment in front of "folder". getFolderItemUri passes an
        // account here, so "any" gives MailBoxFolder.CONTENT_URI followed by /any/folder.
        return Uri.withAppendedPath(MailBoxFolder.CONTENT_URI, mFolderId + "/" + "folder");
    }

    public static Uri getFolderItemUri(String account, String folderId) {
        // folderId is appended as an encoded segment without escaping. For example, account "a"
        // and folder "5" give …/a/folder/5.
        return getFolderContentUri(account).buildUpon().appendEncodedPath(folderId).build();
    }

    public static Uri getOrderItemUri(String account, Integer orderItemId, Integer threadGenId) {
        // Segments are appended in the order threadGenId then orderItemId, even though the
        // parameters come in the opposite order. Both Integers must be non-null because toString
        // is called on them.
        return Uri.parse("content://com.my.mailbox.content/account")
                .buildUpon()
                .appendEncodedPath(account)
                .appendEncodedPath("threadGenId")
                .appendEncodedPath(threadGenId.toString())
                .appendEncodedPath("orderItem")
                .appendEncodedPath(orderItemId.toString())
                .build();
    }
}
