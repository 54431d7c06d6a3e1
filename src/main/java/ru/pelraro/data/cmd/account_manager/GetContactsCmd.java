/*
 * Loads contacts from the app's own store and, when contacts permission is granted, from the
 * device address book, then merges them without duplicates, sorts them and trims the result to a
 * limit. onExecute runs the steps in a fixed order: queryContacts, loadSystemContacts,
 * mergeContacts, then limitContacts. Params fixes the limit, whether priority decides the order,
 * and a flag forwarded to the system address book query. The same sort flag picks both the DAO
 * query and the comparator. The merge also reports the number of system contacts to analytics.
 */
package ru.pelraro.data.cmd.account_manager;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.data.dao.ContactDao;
import ru.pelraro.data.mapper.ContactMapper;
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.systemaddressbook.model.SystemContact;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GetContactsCmd")
public class GetContactsCmd extends Command<GetContactsCmd.Params, List<Contact>> {

    private static final Log log = Log.getLog(GetContactsCmd.class);

    private final Context context;

    public GetContactsCmd(Context context, Params params) {
        super(params);
        this.context = context;
    }

    /**
     * A limit of zero or below means no limit, so Long.MAX_VALUE is passed to the DAO instead. For
     * example, Params() gives limit 0 and therefore asks for every stored contact.
     */
    private List<Contact> queryContacts() throws SQLException {
        long limit = getParams().getLimit();
        if (limit <= 0) {
            limit = Long.MAX_VALUE;
        }
        AddressBookConfig config = AddressBookConfig.Companion.getInstance();
        // Without a config instance the command does not fail. It logs and continues with an empty
        // stored list, so the result can still contain system contacts.
        if (config == null) {
            log.e("Error retrieving contacts, address book config not initialized");
            return new ArrayList<>();
        }
        ContactDao contactDao = ContactDao.Factory.INSTANCE.create(context, config);
        // With sortByPriority the DAO returns its top-priority contacts; otherwise it returns
        // contacts ordered by last name and email. Either way the order is rebuilt after merging.
        return getParams().getSortByPriority() ? contactDao.getTopPriorityContacts(limit)
                : contactDao.getSortedByLastNameAndEmailContacts(limit);
    }

    /**
     * Trimming happens after the merge because the merged list can exceed the limit even when the
     * stored query respected it. For example, limit 10 with 8 stored and 5 system contacts gives
     * 13 merged, cut to the first 10. A limit of zero or below returns the list as is. subList
     * returns a view of the merged list.
     */
    private List<Contact> limitContacts(List<Contact> contacts) {
        int limit = getParams().getLimit();
        return limit > 0 && contacts.size() > 0 ? contacts.subList(0, Math.min(limit, contacts.size())) : contacts;
    }

    /**
     * Returns an empty list when READ_CONTACTS is not granted, so a missing permission only drops
     * system contacts rather than failing the command.
     */
    private List<Contact> loadSystemContacts() {
        List<Contact> systemContacts = new ArrayList<>();
        if (Permission.READ_CONTACTS.isGranted(context)) {
            List<SystemContact> contacts = SystemAddressBookManager.getContacts(context, true,
                    getParams().getIncludeSystem());
            systemContacts.addAll(ContactMapper.INSTANCE.mapSystemContacts(contacts));
        }
        return systemContacts;
    }

    /**
     * Deduplication relies on Contact's equals and hashCode, so a system contact equal to a stored
     * one appears once. The HashSet discards both input orders, which is why the list is sorted
     * afterwards with the comparator that matches the sort flag.
     */
    private List<Contact> mergeContacts(List<Contact> contacts, List<Contact> systemContacts) {
        Set<Contact> set = new HashSet<>();
        set.addAll(contacts);
        set.addAll(systemContacts);
        ArrayList<Contact> source = new ArrayList<>(set);
        Collections.sort(source, new ContactsComparator(getParams().getSortByPriority()));
        set.clear();
        // Reports how many system contacts were loaded, counted before deduplication, by passing
        // that count through a TimerEvaluator.
        MailAppDependencies.analytics(context)
                .sendAddressBookSystemStateAnalytics(
                        new TimerEvaluator("50")
                                .evaluate(Long.valueOf(systemContacts.size()))
                );
        return source;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }

    @Override
    protected List<Contact> onExecute(ExecutorSelector selector) throws SQLException {
        List<Contact> storedContacts = queryContacts();
        List<Contact> systemContacts = loadSystemContacts();
        List<Contact> mergedContacts = mergeContacts(storedContacts, systemContacts);
        return limitContacts(mergedContacts);
    }

    /**
     * Immutable parameters. equals and hashCode cover all three fields, so two instances built
     * with the same values compare equal.
     */
    public static class Params {
        private final int limit;
        private final boolean sortByPriority;
        private final boolean includeSystem;

        /**
         * Defaults to no limit and name ordering, with includeSystem false.
         */
        public Params() {
            this(0, false);
        }

        public Params(int limit, boolean orderByPriority) {
            this(limit, orderByPriority, false);
        }

        public Params(int limit, boolean orderByPriority, boolean includeSystem) {
            this.limit = limit;
            sortByPriority = orderByPriority;
            this.includeSystem = includeSystem;
        }

        public int getLimit() {
            return limit;
        }

        public boolean getIncludeSystem() {
            return includeSystem;
        }

        public boolean getSortByPriority() {
            return sortByPriority;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (limit != params.limit) return false;
            if (sortByPriority != params.sortByPriority) return false;
            return includeSystem == params.includeSystem;

        }

        @Override
        public int hashCode() {
            int result = limit;
            result = 31 * result + (sortByPriority ? 1 : 0);
            result = 31 * result + (includeSystem ? 1 : 0);
            return result;
        }
    }

    /**
     * Orders by descending priority when priority sorting is on. It then compares last names
     * ignoring case, using the display name when the last name is null. It then compares emails
     * ignoring case when both are present; otherwise the two contacts compare equal.
     */
    private static class ContactsComparator implements Comparator<Contact>, Serializable {

        private static final long serialVersionUID = 1752426154794947812L;

        private final boolean mSortByPriority;

        public ContactsComparator(boolean sortByPriority) {
            mSortByPriority = sortByPriority;
        }

        @Override
        public int compare(Contact lc, Contact rc) {
            if (mSortByPriority && lc.getPriority() != rc.getPriority()) {
                // Higher priority sorts first. With lc at 5 and rc at 2, the result is 2 - 5 = -3,
                // which places lc before rc.
                return rc.getPriority() - lc.getPriority();
            }
            final String lhsLastName = lc.getLastName() != null ? lc.getLastName() : lc.getDisplayName();
            final String rhsLastName = rc.getLastName() != null ? rc.getLastName() : rc.getDisplayName();
            final int lastNameCompareResult = lhsLastName.compareToIgnoreCase(rhsLastName);
            if (lastNameCompareResult != 0) {
                return lastNameCompareResult;
            }
            // If either email is null the pair counts as equal. Because Collections.sort is
            // stable, their relative order then follows the HashSet iteration order.
            if (lc.getEmail() != null && rc.getEmail() != null) {
                return lc.getEmail().compareToIgnoreCase(rc.getEmail());
            }
            return 0;
        }
    }
}
