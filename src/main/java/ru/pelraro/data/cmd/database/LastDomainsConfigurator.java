package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.ParsedAddress;

/**
 * Reads a meta thread's letters (or thread representations), newest first, and keeps the distinct
 * domains of their senders and the distinct senders themselves (the name, the subject of their
 * newest letter and whether it is unread): at most {@link #MAX_COUNT} of each, for the meta
 * thread's "last_domains" and "last_senders".
 */
class LastDomainsConfigurator {

    static final int MAX_COUNT = 3;

    private final Set<String> domains = new LinkedHashSet<>();
    private final Map<String, MetaThread.LastSender> senders = new LinkedHashMap<>();

    void process(Iterator<?> items) {
        while (items.hasNext() && (domains.size() < MAX_COUNT || senders.size() < MAX_COUNT)) {
            MailThreadItem<?> item = (MailThreadItem<?>) items.next();
            ParsedAddress from = item.getParsedFrom();
            String email = from == null ? "" : from.getEmail().toLowerCase(Locale.ROOT);
            if (TextUtils.isEmpty(email)) {
                continue;
            }
            int at = email.lastIndexOf('@');
            if (at >= 0 && at < email.length() - 1 && domains.size() < MAX_COUNT) {
                domains.add(email.substring(at + 1));
            }
            if (senders.size() < MAX_COUNT && !senders.containsKey(email)) {
                MetaThread.LastSender sender = new MetaThread.LastSender();
                sender.setName(TextUtils.isEmpty(from.getName()) ? email : from.getName());
                sender.setSubject(item.getSubject());
                sender.setUnread(item.isUnread());
                senders.put(email, sender);
            }
        }
    }

    List<String> getDomains() {
        return new ArrayList<>(domains);
    }

    List<MetaThread.LastSender> getSenders() {
        return new ArrayList<>(senders.values());
    }
}
