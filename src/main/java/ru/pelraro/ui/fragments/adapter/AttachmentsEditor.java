/*
 * Keeps the edit state of a message's attachment list: the entries it started with, entries added
 * in this session, and entries removed (as objects and, for starting entries, also as positions).
 * It also holds entries already on the server, inline entries, money attachments and cloud stocks.
 * Mutators keep added and removed apart by MailAttacheEntry equality, and many of them call the
 * listener afterwards. getMergedAttachments builds the visible list as starting entries plus added
 * minus removed. toState captures the lists into a Serializable State and the State constructor
 * rebuilds an editor from it, sharing the same list objects rather than copying them.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.ContentResolver;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.share.impl.AttachEntryFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AttachmentsEditor", logLevel = Level.D)
public class AttachmentsEditor {

    private static final Log log = Log.getLog(AttachmentsEditor.class);

    /**
     * Entries the message had when editing began; removedIndexes point into this list, so its
     * order matters.
     */
    private final ArrayList<MailAttacheEntry> initialEntries;

    /**
     * Positions in initialEntries of starting entries the user removed, in removal order;
     * getRemovedPartIds and the State restore both index initialEntries with these values.
     */
    private List<Integer> removedIndexes = new ArrayList<>();

    /**
     * Entries added in this session; removeAttachment takes an entry out of here and records it in
     * removedAttachments instead.
     */
    private ArrayList<MailAttacheEntry> addedAttachments = new ArrayList<>();

    /**
     * Virtual entries built from server Attach records by addServerAttachments; only their file
     * ids are read back, through getServerFileIds.
     */
    private List<MailAttacheEntry> serverAttachments = new ArrayList<>();

    /**
     * Removed entries, whether they came from initialEntries or from addedAttachments;
     * excludeRemoved subtracts these from lists, and the add paths consult it to skip or restore
     * entries.
     */
    private List<MailAttacheEntry> removedAttachments = new ArrayList<>();

    private final ArrayList<MailAttacheEntry> inlineEntries;

    private List<AttachCloudStock> cloudStocks = new ArrayList<>();

    private List<AttachMoney> moneys = new ArrayList<>();
    /**
     * Called after many edits; null means no callback is made.
     */
    private OnAttachChangedListener listener;
    private String messageId;

    /**
     * Whether the user has added or removed money.
     **/
    private boolean moneyEdited = false;

    /**
     * Starts with an empty, mutable starting list, so setInitialEntries can fill it later.
     */
    public AttachmentsEditor() {
        this(new ArrayList<>());
    }

    /**
     * Keeps the given list itself, not a copy, so later setInitialEntries calls rewrite the
     * caller's list.
     */
    public AttachmentsEditor(ArrayList<MailAttacheEntry> initialEntries) {
        this.initialEntries = initialEntries;
        inlineEntries = new ArrayList<>();
    }

    /**
     * The state already carries removedAttachments, and the loop below adds the entry at each
     * removed index to it only when missing. So after a restore, that list holds it once.
     */
    public AttachmentsEditor(State state) {
        // Each list below is the State's own object, so edits made through this editor also change
        // the snapshot it came from.
        this.initialEntries = state.getInitialAttacheEntries();
        this.removedIndexes = state.getRemovedAttachedFileIndexes();
        this.addedAttachments = state.getAddedAttachments();
        this.removedAttachments = state.getRemovedAttachments();
        this.serverAttachments = state.getAttachmentDescriptionsExistingOnServer();
        this.inlineEntries = state.getInlineAttachments();
        // Each stored index must be a valid position in the restored initial list, or
        // initialEntries.get throws IndexOutOfBoundsException.
        for (Integer index : removedIndexes) {
            if (!removedAttachments.contains(initialEntries.get(index))) {
                removedAttachments.add(initialEntries.get(index));
            }

        }
        // cloudStocks, messageId and the listener are not part of State, so after a restore they
        // keep their defaults: an empty list, null and null.
        this.moneys = state.getAttachMoneys();
        this.moneyEdited = state.hasEditedMoney();
    }

    /**
     * Makes shallow copies of the six entry and index lists, keeping null as null, and shares the
     * listener; moneys, cloudStocks, messageId and moneyEdited are not copied and keep their field
     * defaults.
     */
    public AttachmentsEditor(AttachmentsEditor editor) {
        initialEntries = (editor.initialEntries == null) ? null : new ArrayList<>(editor.initialEntries);
        removedIndexes = (editor.removedIndexes == null) ? null : new ArrayList<>(editor.removedIndexes);
        addedAttachments = (editor.addedAttachments == null) ? null : new ArrayList<>(editor.addedAttachments);
        serverAttachments = (editor.serverAttachments == null) ? null : new ArrayList<>(editor.serverAttachments);
        removedAttachments = (editor.removedAttachments == null) ? null : new ArrayList<>(editor.removedAttachments);
        inlineEntries = (editor.inlineEntries == null) ? null : new ArrayList<>(editor.inlineEntries);
        listener = editor.listener;

    }

    /**
     * For each removed entry, List.remove(Object) drops only the first equal occurrence in the
     * given list.
     */
    private void excludeRemoved(List<? extends MailAttacheEntry> list) {
        for (MailAttacheEntry remove : removedAttachments) {
            if (list.contains(remove)) {
                list.remove(remove);
            }
        }
    }

    /**
     * Appends each added entry not already present, in addedAttachments order, so an added entry
     * equal to a starting entry is not shown twice.
     */
    private void includeAdded(List<MailAttacheEntry> list) {
        for (int i = 0; i < addedAttachments.size(); i++) {
            MailAttacheEntry add = addedAttachments.get(i);
            if (!list.contains(add)) {
                list.add(add);
            }
        }
    }

    /**
     * Adding an entry the user removed earlier takes it back out of removedAttachments, so merged
     * lists show it again; an entry already in addedAttachments is left alone.
     */
    private void addFreshAttachment(MailAttacheEntry freshAttach) {
        log.d("fresh attached file " + freshAttach.getFullName() + " soon will be uploaded on server");
        if (!addedAttachments.contains(freshAttach)) {
            addedAttachments.add(freshAttach);
            if (removedAttachments.contains(freshAttach)) {
                removedAttachments.remove(freshAttach);
            }
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onAttachChanged();
        }
    }

    /**
     * Skips entries already removed or already added, so delivering the same batch a second time
     * adds nothing; the listener is notified even when nothing was added.
     */
    public void rememberAddedAttachmentsIgnoreRemoved(List<MailAttacheEntry> attachments) {
        log.d("rememberAddedAttachmentsIgnoreRemoved: " + attachments.size() + " attachments");
        List<MailAttacheEntry> filtered = new ArrayList<>();
        for (MailAttacheEntry attachment : attachments) {
            if (!(removedAttachments.contains(attachment) || addedAttachments.contains(attachment))) {
                filtered.add(attachment);
                log.d("rememberAddedAttachmentsIgnoreRemoved: add " + attachment.getUri());
            }
        }
        addedAttachments.addAll(filtered);
        notifyListener();
    }

    /**
     * Setting moneyEdited makes hasChanges true even if the money list later ends up empty again.
     */
    public void addMoney(AttachMoney money) {
        moneyEdited = true;
        moneys.add(money);
        notifyListener();
    }

    /**
     * Wraps each server Attach in a MailAttacheEntryVirtual and appends it, with no duplicate
     * check and no listener call; null input is ignored.
     */
    public void addServerAttachments(List<Attach> attaches) {
        if (attaches == null) {
            return;
        }
        for (Attach a : attaches) {
            serverAttachments.add(new MailAttacheEntryVirtual(a));
        }
    }

    /**
     * Looks in addedAttachments first: an entry added this session is dropped from there and
     * recorded as removed, without an index. Only if it is not found there is it searched in
     * initialEntries, where its position goes to removedIndexes for getRemovedPartIds. An entry
     * found in neither list changes nothing and triggers no notification.
     */
    public void removeAttachment(MailAttacheEntry attach) {
        if (addedAttachments != null) {
            for (int i = 0; i < addedAttachments.size(); i++) {
                if (addedAttachments.get(i).equals(attach)) {
                    log.d("fresh attach " + attach.getFullName() + " was removed from UI, which had not been uploaded on server");
                    removedAttachments.add(attach);
                    // Removing by index inside the loop is fine because the method returns right
                    // after.
                    addedAttachments.remove(i);
                    notifyListener();
                    return;
                }
            }
        }

        if (initialEntries == null) {
            return;
        }
        for (int i = 0; i < initialEntries.size(); i++) {
            if (initialEntries.get(i).equals(attach)) {
                log.d("attach " + attach.getFullName() + " with index " + i + " was removed from UI, which had been already uploaded on server ");
                removedIndexes.add(i);
                removedAttachments.add(attach);
                notifyListener();
                return;
            }
        }

    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Copies the given moneys into the existing list without setting moneyEdited or notifying, so
     * loading moneys does not count as a user change.
     */
    public void setMoneys(Collection<AttachMoney> moneys) {
        this.moneys.clear();
        this.moneys.addAll(moneys);
    }

    /**
     * Replaces the starting entries in place; removedIndexes are left as they are, so
     * getRemovedPartIds reads them against the new contents.
     */
    public void setInitialEntries(List<MailAttacheEntry> entries) {
        initialEntries.clear();
        initialEntries.addAll(entries);
        notifyListener();
    }

    public void setInlineEntries(List<MailAttacheEntry> entries) {
        inlineEntries.clear();
        inlineEntries.addAll(entries);
        notifyListener();
    }

    /**
     * Fires once right away for a non-null listener, so it can render the current state without
     * waiting for an edit.
     */
    public void setListener(OnAttachChangedListener listener) {
        this.listener = listener;
        if (listener != null)
            listener.onAttachChanged();
    }

    /**
     * Stores the caller's list itself; getBundleIds reads it later.
     */
    public void setCloudStocks(List<AttachCloudStock> cloudStocks) {
        this.cloudStocks = cloudStocks;
    }

    /**
     * Replaces the added entries outright without touching removedAttachments or notifying.
     */
    public void setAddedAttachments(List<? extends MailAttacheEntry> attaches) {
        addedAttachments.clear();
        addedAttachments.addAll(attaches);
    }

    /**
     * @param file new file
     */
    public void addFile(File file, ContentResolver contentResolver) {
        // AttachEntryFactory builds the entries from the file's absolute path; they go through
        // addAllAdded, so there is no duplicate check or notification.
        addAllAdded(AttachEntryFactory.fromPaths(contentResolver, Collections.singletonList(file.getAbsolutePath())));
    }

    /**
     * Appends as is: unlike addAttachment it neither skips entries already added nor clears them
     * from removedAttachments, and it does not notify.
     */
    public void addAllAdded(List<MailAttacheEntry> entries) {
        addedAttachments.addAll(entries);
    }

    public void addAttachment(MailAttacheEntry attachment) {
        addFreshAttachment(attachment);
        notifyListener();
    }

    /**
     * Each addAttachment call already notifies, so the listener hears n + 1 calls for n entries,
     * for example four for three attachments.
     */
    public void addAttachments(List<MailAttacheEntry> attachments) {
        for (MailAttacheEntry attachment : attachments) {
            addAttachment(attachment);
        }
        notifyListener();
    }

    /**
     * Sums the sizes of the list passed in, not of this editor's state; an empty list gives 0.
     */
    public long totalSizeInBytes(List<? extends MailAttacheEntry> entries) {
        long bytes = 0;
        for (MailAttacheEntry entry : entries) {
            bytes = bytes + entry.getFileSizeInBytes();
        }
        return bytes;
    }

    /**
     * Sets moneyEdited, so clearing counts as a change for hasChanges even if there were no
     * moneys.
     */
    public void clearMoneys() {
        moneyEdited = true;
        moneys.clear();
        notifyListener();
    }

    /**
     * Returns the live list; callers that modify it change this editor's state.
     */
    public ArrayList<MailAttacheEntry> getAddedAttachments() {
        return addedAttachments;
    }

    /**
     * Filters only this session's added entries, not the starting ones, comparing UploadType by
     * identity.
     */
    public ArrayList<MailAttacheEntry> getEntriesByUploadType(UploadType uploadType) {
        ArrayList<MailAttacheEntry> byUploadType = new ArrayList<>();
        for (MailAttacheEntry entry : addedAttachments) {
            if (entry.getUploadType() == uploadType) {
                byUploadType.add(entry);
            }
        }
        return byUploadType;
    }

    /**
     * Same filter as getEntriesByUploadType: added entries whose upload type equals the argument,
     * in list order.
     */
    public ArrayList<MailAttacheEntry> getEntriesOfUploadType(UploadType uploadType) {
        ArrayList<MailAttacheEntry> entries = new ArrayList<>();
        for (MailAttacheEntry entry : addedAttachments) {
            if (entry.getUploadType() == uploadType)
                entries.add(entry);
        }
        return entries;
    }

    public List<AttachMoney> getMoneys() {
        return moneys;
    }

    /**
     * One file id per server entry, in the order addServerAttachments appended them.
     */
    public List<String> getServerFileIds() {
        List<String> fileIds = new ArrayList<>();
        for (MailAttacheEntry attach : serverAttachments) {
            fileIds.add(attach.getFileId());
        }
        return fileIds;
    }

    /**
     * Example: starting [A, B], added [C], removed [B] gives [A, B, C] after includeAdded, then
     * [A, C] after excludeRemoved. Excluding last means an entry present in both added and removed
     * stays out; the result is a new list.
     */
    public ArrayList<MailAttacheEntry> getMergedAttachments() {
        ArrayList<MailAttacheEntry> merged = new ArrayList<>(initialEntries);
        includeAdded(merged);
        excludeRemoved(merged);
        return merged;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * One bundle id per cloud stock, in the order of the list given to setCloudStocks.
     */
    public List<String> getBundleIds() {
        List<String> bundleIds = new ArrayList<>();
        for (AttachCloudStock stock : cloudStocks) {
            bundleIds.add(stock.getBundleId());
        }
        return bundleIds;
    }

    /**
     * Starting entries still present after removals whose upload type is DEFAULT; added entries
     * are not considered. The raw List cast relies on CollectionUtils.select returning a List
     * implementation.
     */
    public List<MailAttacheEntry> getDefaultUploadEntries() {
        return (List) CollectionUtils.select(getRemainingInitialAttachments(), new Predicate<MailAttacheEntry>() {
            @Override
            public boolean evaluate(MailAttacheEntry object) {
                return object.getUploadType() == UploadType.DEFAULT;
            }
        });
    }

    /**
     * Returns the live list, the same object removedIndexes refer to.
     */
    public ArrayList<MailAttacheEntry> getInitialAttachments() {
        return initialEntries;
    }

    /**
     * Copies before excluding, so initialEntries itself is never shortened.
     */
    public List<MailAttacheEntry> getRemainingInitialAttachments() {
        ArrayList<MailAttacheEntry> attachments = new ArrayList<>(getInitialAttachments());
        excludeRemoved(attachments);
        return attachments;
    }

    public ArrayList<MailAttacheEntry> getInlineAttachments() {
        return inlineEntries;
    }

    /**
     * Maps each removed index to the part id of the starting entry at that position, in removal
     * order; every index must still be valid for initialEntries.
     */
    public List<String> getRemovedPartIds() {
        List<String> removedPartIds = new ArrayList<>();
        for (int i : removedIndexes) {
            removedPartIds.add(initialEntries.get(i).getPartId());
        }
        return removedPartIds;
    }

    /**
     * Passes the editor's own lists, not copies, so later edits show up in the returned State
     * until it is serialized; cloudStocks and messageId are not saved.
     */
    public State toState() {
        return new State(initialEntries, removedIndexes, addedAttachments, removedAttachments, serverAttachments, inlineEntries, moneys, moneyEdited);
    }

    public boolean hasEditedMoney() {
        return moneyEdited;
    }

    public boolean hasMoney() {
        return !moneys.isEmpty();
    }

    /**
     * Only removals of starting entries count, through removedIndexes: adding an entry and
     * removing it again leaves addedAttachments and removedIndexes empty, so with no money edits
     * this returns false.
     */
    public boolean hasChanges() {
        return !removedIndexes.isEmpty() || !addedAttachments.isEmpty() || moneyEdited;
    }

    public interface OnAttachChangedListener {
        void onAttachChanged();
    }

    /**
     * Serializable snapshot of the editor's lists and money flag; its getters hand back the stored
     * list objects themselves.
     */
    public static class State implements Serializable {

        private static final long serialVersionUID = 173310856106478813L;

        private final ArrayList<MailAttacheEntry> mInitialAttacheEntries;

        private final List<Integer> mRemovedAttachedFileIndexes;

        private final ArrayList<MailAttacheEntry> mAddedAttachments;

        private final List<MailAttacheEntry> mAttachmentDescriptionsExistingOnServer;

        private final List<MailAttacheEntry> mRemovedAttachments;

        private final ArrayList<MailAttacheEntry> mInlineAttachments;

        private final List<AttachMoney> mAttachMoneys;

        private final boolean mHasEditedMoney;

        /**
         * Delegates with hasEditedMoney false, so a State built this way restores as having no
         * money edits.
         */
        public State(ArrayList<MailAttacheEntry> initialAttacheEntries,
                     List<Integer> removedAttachedFileIndexes,
                     ArrayList<MailAttacheEntry> addedAttachments,
                     List<MailAttacheEntry> removedAttachments,
                     List<MailAttacheEntry> attachmentDescriptionsExistingOnServer,
                     ArrayList<MailAttacheEntry> inlineAttachments,
                     List<AttachMoney> attachMoneys) {
            this(
                    initialAttacheEntries,
                    removedAttachedFileIndexes,
                    addedAttachments,
                    removedAttachments,
                    attachmentDescriptionsExistingOnServer,
                    inlineAttachments,
                    attachMoneys,
                    false
            );
        }


        public State(ArrayList<MailAttacheEntry> initialAttacheEntries,
                     List<Integer> removedAttachedFileIndexes,
                     ArrayList<MailAttacheEntry> addedAttachments,
                     List<MailAttacheEntry> removedAttachments,
                     List<MailAttacheEntry> attachmentDescriptionsExistingOnServer,
                     ArrayList<MailAttacheEntry> inlineAttachments,
                     List<AttachMoney> attachMoneys,
                     boolean hasEditedMoney) {
            mInitialAttacheEntries = initialAttacheEntries;
            mRemovedAttachedFileIndexes = removedAttachedFileIndexes;
            mAddedAttachments = addedAttachments;
            mRemovedAttachments = removedAttachments;
            mAttachmentDescriptionsExistingOnServer = attachmentDescriptionsExistingOnServer;
            mInlineAttachments = inlineAttachments;
            mAttachMoneys = attachMoneys;
            mHasEditedMoney = hasEditedMoney;
        }

        public ArrayList<MailAttacheEntry> getAddedAttachments() {
            return mAddedAttachments;
        }

        public List<AttachMoney> getAttachMoneys() {
            return mAttachMoneys;
        }

        public List<MailAttacheEntry> getAttachmentDescriptionsExistingOnServer() {
            return mAttachmentDescriptionsExistingOnServer;
        }

        public ArrayList<MailAttacheEntry> getInitialAttacheEntries() {
            return mInitialAttacheEntries;
        }

        public ArrayList<MailAttacheEntry> getInlineAttachments() {
            return mInlineAttachments;
        }

        public List<Integer> getRemovedAttachedFileIndexes() {
            return mRemovedAttachedFileIndexes;
        }

        public List<MailAttacheEntry> getRemovedAttachments() {
            return mRemovedAttachments;
        }

        public boolean hasEditedMoney() {
            return mHasEditedMoney;
        }
    }

    /**
     * Compares the starting, removed-index, added, server, money and removed lists; inline
     * entries, cloud stocks, messageId, moneyEdited and the listener take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttachmentsEditor that = (AttachmentsEditor) o;

        if (initialEntries != null ? !initialEntries.equals(that.initialEntries) : that.initialEntries != null)
            return false;
        if (removedIndexes != null ? !removedIndexes.equals(that.removedIndexes) : that.removedIndexes != null)
            return false;
        if (addedAttachments != null ? !addedAttachments.equals(that.addedAttachments) : that.addedAttachments != null)
            return false;
        if (serverAttachments != null ? !serverAttachments.equals(that.serverAttachments) : that.serverAttachments != null)
            return false;
        if (moneys != null ? !moneys.equals(that.moneys) : that.moneys != null) return false;
        return removedAttachments != null ? removedAttachments.equals(that.removedAttachments) : that.removedAttachments == null;

    }

    /**
     * Mixes the same lists as equals except moneys, which still gives equal editors equal hashes.
     */
    @Override
    public int hashCode() {
        int result = initialEntries != null ? initialEntries.hashCode() : 0;
        result = 31 * result + (removedIndexes != null ? removedIndexes.hashCode() : 0);
        result = 31 * result + (addedAttachments != null ? addedAttachments.hashCode() : 0);
        result = 31 * result + (serverAttachments != null ? serverAttachments.hashCode() : 0);
        result = 31 * result + (removedAttachments != null ? removedAttachments.hashCode() : 0);
        return result;
    }
}
