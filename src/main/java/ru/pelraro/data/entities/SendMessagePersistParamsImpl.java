/*
 * Persists the parameters of one outgoing message as an ORMLite row: recipients, bodies,
 * linked-message fields, state, dates, and three eagerly loaded child collections (attachment
 * infos, removed attachment indexes and money attaches). Attachments live in one flat collection,
 * each tagged with a category. createAttachmentsEditor splits that collection by category into an
 * AttachmentsEditor.State, and saveAttachmentsEditorState rebuilds it from such a state, capping
 * newly added attachments. The copy constructor copies each child element and points its
 * back-reference at the new parent. createInstance is the factory that also assigns a random
 * generated id.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailAttachEntryWrapper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.mailbox.newmail.AttachesCountLimiter;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.utils.RandomStringGenerator;

/**
 * The class implements BaseColumns, yet its generated key is stored in a column named "id", not in
 * BaseColumns._ID.
 */
@DatabaseTable(tableName = SendMessagePersistParamsImpl.TABLE_NAME)
public class SendMessagePersistParamsImpl implements BaseColumns, Identifier<Long>, Serializable, Copyable<SendMessagePersistParamsImpl>, SendMessageParams {

    /**
     * Every column constant below names a column of this table, so changing a string changes the
     * schema ORMLite maps the field to.
     */
    public final static String TABLE_NAME = "send_message_persist_parameters";

    public final static String COL_NAME_ERROR_ID_STATUS = "_id_error_status";
    public final static String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public final static String COL_NAME_SENDING_ERROR_MESSAGE = "sending_error_message";

    public final static String COL_NAME_GENERATED_PARAM_ID = "generated_param_id";
    public final static String COL_NAME_BUNDLE_MESSAGE_ID = "bundle_message_id";
    public final static String COL_NAME_SENDING_MODE_MESSAGE_ID = "sending_mode_message_id";
    public final static String COL_NAME_DRAFT_TYPE = "draft_type";
    public final static String COL_NAME_REPLY_MESSAGE_ID = "reply_message_id";
    public final static String COL_NAME_FORWARD_MESSAGE_ID = "forward_message_id";
    public final static String COL_NAME_MESSAGE_BODY_PLAIN = "message_body_plain";
    public final static String COL_NAME_MESSAGE_BODY_HTML = "message_body_html";
    public final static String COL_NAME_MESSAGE_SUBJECT = "subject";
    public final static String COL_NAME_CC = "cc";
    public final static String COL_NAME_BCC = "bcc";
    public final static String COL_NAME_TO = "to";
    public final static String COL_NAME_HAS_INLINE_ATTACHES = "has_inline_attaches";
    public final static String COL_NAME_FROM = "from";
    public final static String COL_NAME_SEND_MESSAGE_TYPE = "send_message_type";
    public final static String COL_NAME_SEND_MESSAGE_REASON = "send_message_reason";
    public final static String COL_NAME_ACCOUNT = "account";
    public final static String COL_NAME_STATE = "state";
    public final static String COL_NAME_SEND_DATE = "send_date";
    public final static String COL_NAME_CREATE_DATE = "create_date";
    public final static String COL_NAME_ATTACHMENTS = "attachments";
    /**
     * Not a column: this is the name of the index that the account column declares below.
     */
    public final static String ACCOUNT_INDEX = "send_message_persist_account_index";
    public final static String COL_NAME_REMOVED_ATTACHES_INDEXES = "removed_attache_indexes";
    public final static String COL_NAME_OUTGOING_MONEY = "money_attaches";
    public static final String COL_NAME_LINKED_ATTACH_META = "linked_attach_meta";
    public static final String COL_NAME_LINKED_BCC = "linked_bcc";
    public static final String COL_NAME_LINKED_CC = "linked_cc";
    public static final String COL_NAME_LINKED_DATE = "linked_date";
    public static final String COL_NAME_LINKED_FROM_SHORT = "linked_from_short";
    /**
     * The full sender value is stored in "linked_from", while the short one goes to
     * "linked_from_short".
     */
    public static final String COL_NAME_LINKED_FROM_FULL = "linked_from";
    public static final String COL_NAME_LINKED_HTML_BODY = "linked_html_body";
    public static final String COL_NAME_LINKED_HTML_BODY_PLAIN = "linked_html_body_plain";
    public static final String COL_NAME_HTML_BODY_FACTORY = "html_body_factory";
    public static final String COL_NAME_LINKED_TO = "linked_to";
    public static final String COL_NAME_LINKED_SUBJ = "linked_subj";


    /**
     * ORMLite assigns this on insert, so an unsaved instance keeps the primitive default 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;

    /**
     * Set only by createInstance, to an 8-character random string, and null for objects from the
     * plain constructors. It takes part in equals and hashCode, so two unsaved instances with id 0
     * still differ by it.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_PARAM_ID)
    private String mGeneratedParamId;

    @DatabaseField(columnName = COL_NAME_BUNDLE_MESSAGE_ID)
    private String mBundleMessageId;

    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_SENDING_MODE_MESSAGE_ID)
    private String mSendingModeMessageId;

    /**
     * ENUM_STRING stores the constant's name, so renaming a DraftType constant stops existing rows
     * from mapping back.
     */
    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_DRAFT_TYPE, dataType = DataType.ENUM_STRING, defaultValue = "NULL")
    private DraftType mDraftType;

    @DatabaseField(columnName = COL_NAME_REPLY_MESSAGE_ID)
    private String mReplyMessageId;

    @DatabaseField(columnName = COL_NAME_FORWARD_MESSAGE_ID)
    private String mForwardMessageId;

    @DatabaseField(columnName = COL_NAME_MESSAGE_BODY_PLAIN)
    private String mMessageBodyPlain;

    @DatabaseField(columnName = COL_NAME_MESSAGE_BODY_HTML)
    private String mMessageBodyHtml;

    @DatabaseField(columnName = COL_NAME_MESSAGE_SUBJECT)
    private String mSubject;

    @DatabaseField(columnName = COL_NAME_CC)
    private String mCc;

    @DatabaseField(columnName = COL_NAME_BCC)
    private String mBcc;

    @DatabaseField(columnName = COL_NAME_TO)
    private String mTo;

    @DatabaseField(columnName = COL_NAME_HAS_INLINE_ATTACHES)
    private boolean mHasInlineAttaches;

    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFrom;

    /**
     * Shown in toString but left out of equals and hashCode.
     */
    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_ERROR_ID_STATUS)
    private String mIdErrorStatus;

    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_SEND_MESSAGE_TYPE, dataType = DataType.ENUM_STRING)
    private SendMessageType mSendMessageType;

    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_SEND_MESSAGE_REASON, dataType = DataType.ENUM_STRING)
    private SendMessageReason mSendMessageReason;

    /**
     * Indexed under ACCOUNT_INDEX. convertMoney also copies this value into each money attach it
     * keeps.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, indexName = ACCOUNT_INDEX)
    private String mLogin;

    /**
     * The column default is PENDING, but the no-arg constructor does not set this field, so a
     * fresh object holds null until setState is called.
     */
    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_STATE, dataType = DataType.ENUM_STRING, defaultValue = "PENDING")
    private SendMessageState mState;

    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_SEND_DATE)
    private long mSendDate;

    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_CREATE_DATE)
    private long mCreateDate;

    /**
     * Eager, so all attachment rows load with the parent. The collection mixes every category, and
     * readers filter it through getAttachesByCategory. Each child carries a back-reference to its
     * parent.
     */
    @ForeignCollectionField(columnName = COL_NAME_ATTACHMENTS, eager = true)
    private Collection<AttachPersistInfo> mAttachInfos;

    /**
     * The linked-message fields from here on are left out of equals, hashCode and toString.
     */
    @DatabaseField(columnName = COL_NAME_LINKED_ATTACH_META)
    private String mLinkedAttachMetadata;

    @DatabaseField(columnName = COL_NAME_LINKED_BCC)
    private String mLinkedBcc;

    @DatabaseField(columnName = COL_NAME_LINKED_CC)
    private String mLinkedCC;

    @DatabaseField(columnName = COL_NAME_LINKED_DATE)
    private long mLinkedDate;

    @DatabaseField(columnName = COL_NAME_LINKED_FROM_SHORT)
    private String mLinkedFrom;

    @DatabaseField(columnName = COL_NAME_LINKED_FROM_FULL)
    private String mLinkedFromFull;

    @DatabaseField(columnName = COL_NAME_LINKED_HTML_BODY)
    private String mLinkedHtmlBody;

    @DatabaseField(columnName = COL_NAME_LINKED_HTML_BODY_PLAIN)
    private String mLinkedHtmlBodyPlain;

    @DatabaseField(columnName = COL_NAME_HTML_BODY_FACTORY)
    private String mHtmlBodyFactory;

    @DatabaseField(columnName = COL_NAME_LINKED_TO)
    private String mLinkedTo;

    @DatabaseField(columnName = COL_NAME_LINKED_SUBJ)
    private String mLinkedSubject;

    /**
     * Holds the removed indexes as child rows. createAttachmentsEditor turns them into plain
     * integers and saveAttachmentsEditorState turns them back.
     */
    @ForeignCollectionField(columnName = SendMessagePersistParamsImpl.COL_NAME_REMOVED_ATTACHES_INDEXES, eager = true)
    private Collection<RemovedAttachedFileIndex> mRemovedAttachedFileIndexes;

    /**
     * convertMoney leaves at most one element here.
     */
    @ForeignCollectionField(columnName = COL_NAME_OUTGOING_MONEY, eager = true)
    private Collection<AttachMoney> mAttachMoneys;

    /**
     * The column default matches the value the no-arg constructor assigns.
     */
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING, defaultValue = "NO_CATEGORIES")
    private MailItemTransactionCategory mTransactionCategory;

    @DatabaseField(columnName = SendMessagePersistParamsImpl.COL_NAME_SENDING_ERROR_MESSAGE)
    private String mSendingErrorMessage;

    /**
     * ORMLite needs this no-arg constructor to build rows. The empty lists keep
     * getAttachesByCategory and createAttachmentsEditor from meeting null before anything is
     * loaded or saved. They are immutable, so saveAttachmentsEditorState replaces mAttachInfos
     * with a new ArrayList before adding to it.
     */
    @SuppressWarnings("ConstantConditions")
    public SendMessagePersistParamsImpl() {
        mAttachInfos = Collections.emptyList();
        mRemovedAttachedFileIndexes = Collections.emptyList();
        mAttachMoneys = Collections.emptyList();
        mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;
    }

    /**
     * Scalar and string fields are shared with the source. The three child collections are rebuilt
     * from per-element copy() results. Each copied child is then pointed back at this new object,
     * so the copy's children no longer refer to the source parent.
     */
    public SendMessagePersistParamsImpl(SendMessagePersistParamsImpl source) {
        this._id = source._id;
        this.mGeneratedParamId = source.mGeneratedParamId;
        this.mBundleMessageId = source.mBundleMessageId;
        this.mSendingModeMessageId = source.mSendingModeMessageId;
        this.mDraftType = source.mDraftType;
        this.mReplyMessageId = source.mReplyMessageId;
        this.mForwardMessageId = source.mForwardMessageId;
        this.mMessageBodyPlain = source.mMessageBodyPlain;
        this.mMessageBodyHtml = source.mMessageBodyHtml;
        this.mSubject = source.mSubject;
        this.mCc = source.mCc;
        this.mBcc = source.mBcc;
        this.mTo = source.mTo;
        this.mHasInlineAttaches = source.mHasInlineAttaches;
        this.mFrom = source.mFrom;
        this.mIdErrorStatus = source.mIdErrorStatus;
        this.mSendMessageType = source.mSendMessageType;
        this.mSendMessageReason = source.mSendMessageReason;
        this.mLogin = source.mLogin;
        this.mState = source.mState;
        this.mSendDate = source.mSendDate;
        this.mCreateDate = source.mCreateDate;
        this.mLinkedAttachMetadata = source.mLinkedAttachMetadata;
        this.mLinkedBcc = source.mLinkedBcc;
        this.mLinkedCC = source.mLinkedCC;
        this.mLinkedDate = source.mLinkedDate;
        this.mLinkedFrom = source.mLinkedFrom;
        this.mLinkedFromFull = source.mLinkedFromFull;
        this.mLinkedHtmlBody = source.mLinkedHtmlBody;
        this.mLinkedHtmlBodyPlain = source.mLinkedHtmlBodyPlain;
        this.mHtmlBodyFactory = source.mHtmlBodyFactory;
        this.mLinkedTo = source.mLinkedTo;
        this.mLinkedSubject = source.mLinkedSubject;
        this.mTransactionCategory = source.mTransactionCategory;

        // copyCollection returns null for a null source, which is why each loop below checks for
        // null.
        mAttachInfos = copyCollection(source.mAttachInfos);
        if (mAttachInfos != null) {
            for (AttachPersistInfo mAttachInfo : mAttachInfos) {
                mAttachInfo.setSendMessagePersistParams(this);
            }
        }

        mRemovedAttachedFileIndexes = copyCollection(source.mRemovedAttachedFileIndexes);
        if (mRemovedAttachedFileIndexes != null) {
            for (RemovedAttachedFileIndex index : mRemovedAttachedFileIndexes) {
                index.setSendMessagePersistParams(this);
            }
        }
        mAttachMoneys = copyCollection(source.mAttachMoneys);
        if(mAttachMoneys != null){
            for (AttachMoney money : mAttachMoneys) {
                money.setPersistParams(this);
            }
        }
    }

    /**
     * Boxes the primitive key. An unsaved row yields 0, not null.
     */
    @Override
    public Long getId() {
        return _id;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    @Override
    public void setId(Long id) {
        this._id = id;
    }

    public String getGeneratedParamId() {
        return mGeneratedParamId;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        this.mTransactionCategory = transactionCategory;
    }

    @Override
    public String getSendingModeMessageId() {
        return mSendingModeMessageId;
    }

    @Override
    public DraftType getDraftType() {
        return mDraftType;
    }

    public void setDraftType(DraftType draftType) {
        this.mDraftType = draftType;
    }

    public String getBundleMessageId() {
        return mBundleMessageId;
    }

    @Override
    public String getReplyMessageId() {
        return mReplyMessageId;
    }

    @Override
    public String getForwardMessageId() {
        return mForwardMessageId;
    }

    @Override
    public String getMessageBodyPlain() {
        return mMessageBodyPlain;
    }

    @Override
    public String getMessageBodyHtml() {
        return mMessageBodyHtml;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    @Override
    public String getCc() {
        return mCc;
    }

    @Override
    public String getBcc() {
        return mBcc;
    }

    @Override
    public String getTo() {
        return mTo;
    }

    @Override
    public boolean isHasInlineAttaches() {
        return mHasInlineAttaches;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    public String getErrorStatusId() {
        return mIdErrorStatus;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return mSendMessageType;
    }

    @Override
    public SendMessageReason getSendMessageReason() {
        return mSendMessageReason;
    }

    public SendMessageState getState() {
        return mState;
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    /**
     * Returns the live collection, not a copy. For an object from the no-arg constructor that has
     * never been saved, it is the immutable empty list.
     */
    public Collection<AttachPersistInfo> getAttachInfos() {
        return mAttachInfos;
    }

    @Nullable
    @Override
    public String getLinkedAttachMetadata() {
        return mLinkedAttachMetadata;
    }

    @Nullable
    @Override
    public String getLinkedBcc() {
        return mLinkedBcc;
    }

    @Nullable
    @Override
    public String getLinkedCc() {
        return mLinkedCC;
    }

    @Override
    public long getLinkedDate() {
        return mLinkedDate;
    }

    @Override
    public String getLinkedFrom() {
        return mLinkedFrom;
    }

    @Nullable
    @Override
    public String getLinkedFromFull() {
        return mLinkedFromFull;
    }

    @Nullable
    @Override
    public String getLinkedHtmlBody() {
        return mLinkedHtmlBody;
    }

    @Override
    public String getLinkedHtmlBodyPlain() {
        return mLinkedHtmlBodyPlain;
    }

    @Nullable
    @Override
    public String getHtmlBodyFactory() {
        return mHtmlBodyFactory;
    }

    @Nullable
    @Override
    public String getLinkedTo() {
        return mLinkedTo;
    }

    @Override
    public String getLinkedSubject() {
        return mLinkedSubject;
    }

    /**
     * Returns the live collection, which may be the immutable empty list.
     */
    public Collection<RemovedAttachedFileIndex> getRemovedAttachedFileIndexes() {

        return mRemovedAttachedFileIndexes;
    }

    /**
     * Returns the live collection. createAttachmentsEditor wraps it in a new list, but the
     * AttachMoney elements are the same objects.
     */
    public Collection<AttachMoney> getMoneyAttaches(){
        return mAttachMoneys;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    @Override
    public String getLogin() {
        return mLogin;
    }

    /**
     * Rebuilds editor state from the flat collection. The arguments are, in order: INITIAL
     * entries, removed indexes as integers, ADDED plus UPLOAD_TO_CLOUD entries, REMOVED entries,
     * EXISTING_ON_SERVER entries, INLINE entries, then a new list of the money attaches. Every
     * entry is created fresh through getEntry, so edits in the editor do not touch the stored
     * AttachPersistInfo objects until saveAttachmentsEditorState runs.
     */
    @Override
    public AttachmentsEditor createAttachmentsEditor() {
        AttachmentsEditor.State attachmentsEditorState = new AttachmentsEditor.State(
                convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.INITIAL)),
                convertIndexObjectsToIndexIntegers(mRemovedAttachedFileIndexes),
                convertAddedAttachInfosToAttachEntries(),
                convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.REMOVED)),
                convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.EXISTING_ON_SERVER)),
                convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.INLINE)),
                new ArrayList<AttachMoney>(getMoneyAttaches())
        );
        return new AttachmentsEditor(attachmentsEditorState);
    }

    @NonNull
    private List<RemovedAttachedFileIndex> convertIndexIntegersToIndexObjects(List<Integer> indexes) {
        List<RemovedAttachedFileIndex> indexObjects = new ArrayList<>();
        if (indexes != null) {
            for (Integer index : indexes) {
                indexObjects.add(new RemovedAttachedFileIndex(index));
            }
        }
        return indexObjects;
    }

    /**
     * The reverse of convertIndexIntegersToIndexObjects. A null collection gives an empty list.
     */
    private List<Integer> convertIndexObjectsToIndexIntegers(Collection<RemovedAttachedFileIndex> indexes) {
        List<Integer> indexIntegers = new ArrayList<>();
        if (indexes != null) {
            for (RemovedAttachedFileIndex index : indexes) {
                indexIntegers.add(index.getIndex());
            }
        }
        return indexIntegers;
    }

    @NonNull
    private ArrayList<MailAttacheEntry> convertAddedAttachInfosToAttachEntries() {
        List<MailAttacheEntry> attachEntries = convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.ADDED));
        for (MailAttacheEntry entry : attachEntries) {
            entry.setUploadType(UploadType.DEFAULT);
        }
        ArrayList<MailAttacheEntry> result = new ArrayList<>(attachEntries);
        List<MailAttacheEntry> uploadToCloudEntries = convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.UPLOAD_TO_CLOUD));
        for (MailAttacheEntry entry : uploadToCloudEntries) {
            entry.setUploadType(UploadType.CLOUD);
        }
        result.addAll(uploadToCloudEntries);
        return result;
    }

    /**
     * The limit is applied to the whole added list first, and only then are the entries split by
     * upload type. An entry whose upload type is neither DEFAULT nor CLOUD, null included, is left
     * out. DEFAULT entries come back first as ADDED, followed by CLOUD entries as UPLOAD_TO_CLOUD,
     * so mixed input order is not kept.
     */
    private ArrayList<AttachPersistInfo> convertAddedAttachEntriesToAttachInfos(AttachmentsEditor.State state, int maxAdditionalAttaches) {
        ArrayList<AttachPersistInfo> info = new ArrayList<>();
        if (state.getAddedAttachments() != null) {
            List<MailAttacheEntry> toDeviceAttachments = new ArrayList<>();
            List<MailAttacheEntry> uploadToCloudAttachments = new ArrayList<>();
            List<MailAttacheEntry> all = state.getAddedAttachments();
            for (MailAttacheEntry entry : AttachesCountLimiter.limitAttachments(all, maxAdditionalAttaches)) {
                UploadType uploadType = entry.getUploadType();
                if (uploadType == UploadType.DEFAULT) {
                    toDeviceAttachments.add(entry);
                } else if (entry.getUploadType() == UploadType.CLOUD) {
                    uploadToCloudAttachments.add(entry);
                }
            }
            info.addAll(convertAttachEntriesToAttachInfos(toDeviceAttachments, AttachPersistInfo.Category.ADDED));
            info.addAll(convertAttachEntriesToAttachInfos(uploadToCloudAttachments, AttachPersistInfo.Category.UPLOAD_TO_CLOUD));
        }
        return info;
    }

    /**
     * Counts entries whose upload type equals the given one by identity. A null list gives 0. For
     * [DEFAULT, CLOUD, DEFAULT] and DEFAULT, the result is 2.
     */
    private int getAttachesCountByUploadType(List<MailAttacheEntry> initialAttacheEntries, UploadType type) {
        int result = 0;
        if (initialAttacheEntries != null) {
            for (MailAttacheEntry entry : initialAttacheEntries) {
                UploadType uploadType = entry.getUploadType();
                if (uploadType == type) {
                    result += 1;
                }
            }
        }
        return result;
    }

    @NonNull
    private ArrayList<MailAttacheEntry> convertAttachInfosToAttachEntries(Collection<AttachPersistInfo> attachInfos) {
        ArrayList<MailAttacheEntry> out = new ArrayList<>();
        if (attachInfos != null) {
            for (AttachPersistInfo attachInfo : attachInfos) {
                out.add(getEntry(attachInfo));
            }
        }
        return out;
    }

    @NonNull
    private ArrayList<AttachPersistInfo> convertAttachEntriesToAttachInfos(List<MailAttacheEntry> mailAttacheEntries, AttachPersistInfo.Category category) {
        ArrayList<AttachPersistInfo> attachPersistInfos = new ArrayList<>();
        if (mailAttacheEntries != null) {
            for (MailAttacheEntry entry : mailAttacheEntries) {
                AttachPersistInfo attachPersistInfo = new AttachPersistInfo(entry);
                attachPersistInfo.setSendMessagePersistParams(this);
                attachPersistInfo.setCategory(category);
                attachPersistInfos.add(attachPersistInfo);
            }
        }
        return attachPersistInfos;
    }

    @NonNull
    private Collection<AttachPersistInfo> getAttachesByCategory(AttachPersistInfo.Category category) {
        List<AttachPersistInfo> result = new ArrayList<>();
        Collection<AttachPersistInfo> attachInfos = mAttachInfos;
        for (AttachPersistInfo attachInfo : attachInfos) {
            if (attachInfo.getCategory() == category) {
                result.add(attachInfo);
            }
        }
        return result;
    }

    /**
     * The entry comes from the info's source type. It is wrapped only when the scale factor is
     * above 1 and the scaled size is positive. For example, factor 2 with size 1500 gives a
     * MailAttachEntryWrapper, while factor 1 or size 0 returns the plain entry.
     */
    private MailAttacheEntry getEntry(AttachPersistInfo attachPersistInfo) {
        MailAttacheEntry entry = attachPersistInfo.getSourceType().createEntry(attachPersistInfo);
        if (attachPersistInfo.getScaleFactor() > 1 && attachPersistInfo.getScaledSize() > 0) {
            return new MailAttachEntryWrapper(entry, attachPersistInfo.getScaleFactor(), attachPersistInfo.getScaledSize());
        } else {
            return entry;
        }
    }

    /**
     * Use this instead of the no-arg constructor for a new message, because only this path fills
     * mGeneratedParamId.
     */
    public static SendMessagePersistParamsImpl createInstance() {
        SendMessagePersistParamsImpl params = new SendMessagePersistParamsImpl();
        params.mGeneratedParamId = RandomStringGenerator.generate(8);
        return params;
    }

    /**
     * The plain body, HTML body and subject are replaced by fixed placeholder text, so their
     * content never shows in this output. Login, dates, linked fields, money attaches and the
     * error message are not printed.
     */
    @NonNull
    @Override
    public String toString() {
        return new LogBuilder()
                .addObject("SendMessagePersistParamsImpl")
                .addLong("id", _id)
                .addString("generatedParamId", mGeneratedParamId)
                .addString("bundleMessageId", mBundleMessageId)
                .addString("sendingModeMessageId", mSendingModeMessageId)
                .addString("draftType", mDraftType + "")
                .addString("replyMessageId", mReplyMessageId)
                .addString("forwardMessageId", mForwardMessageId)
                .addString("messageBodyPlain", "__BODY_PLACEHOLDER__")
                .addString("messageBodyHtml", "__HTML_BODY_PLACEHOLDER__")
                .addString("subject", "__SUBJECT_PLACEHOLDER__")
                .addString("cc", mCc)
                .addString("bcc", mBcc)
                .addString("to", mTo)
                .addBool("hasInlineAttaches", mHasInlineAttaches)
                .addString("from", mFrom)
                .addString("sendMessageType", mSendMessageType + "")
                .addString("sendMessageReason", mSendMessageReason + "")
                .addString("attachInfos", mAttachInfos + "")
                .addString("removedAttachedFileIndexes", mRemovedAttachedFileIndexes + "")
                .addString("state", mState + "")
                .addString("idErrorStatus", mIdErrorStatus)
                .endObject()
                .build();
    }

    /**
     * Compares the key, generated id, message fields, enums, attachment infos, dates, transaction
     * category and removed indexes. Login, state, error status id, error message, linked fields
     * and money attaches are ignored. Two objects that differ only in state are therefore equal.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SendMessagePersistParamsImpl that = (SendMessagePersistParamsImpl) o;

        if (_id != that._id) return false;
        if (!Objects.equals(mGeneratedParamId, that.mGeneratedParamId)) return false;
        if (mHasInlineAttaches != that.mHasInlineAttaches) return false;
        if (!Objects.equals(mBundleMessageId, that.mBundleMessageId)) return false;
        if (!Objects.equals(mSendingModeMessageId, that.mSendingModeMessageId))
            return false;
        if (!Objects.equals(mReplyMessageId, that.mReplyMessageId)) return false;
        if (!Objects.equals(mForwardMessageId, that.mForwardMessageId)) return false;
        if (!Objects.equals(mMessageBodyPlain, that.mMessageBodyPlain)) return false;
        if (!Objects.equals(mMessageBodyHtml, that.mMessageBodyHtml)) return false;
        if (!Objects.equals(mSubject, that.mSubject)) return false;
        if (!Objects.equals(mCc, that.mCc)) return false;
        if (!Objects.equals(mBcc, that.mBcc)) return false;
        if (!Objects.equals(mTo, that.mTo)) return false;
        if (!Objects.equals(mFrom, that.mFrom)) return false;
        if (mDraftType != that.mDraftType) return false;
        if (mSendMessageType != that.mSendMessageType) return false;
        if (mSendMessageReason != that.mSendMessageReason) return false;
        if (!Objects.equals(mAttachInfos, that.mAttachInfos)) return false;
        if (mSendDate != that.mSendDate) return false;
        if (mCreateDate != that.mCreateDate) return false;
        if (mTransactionCategory != that.mTransactionCategory) return false;
        return Objects.equals(mRemovedAttachedFileIndexes, that.mRemovedAttachedFileIndexes);

    }

    /**
     * Hashes exactly the fields equals compares, keeping the two consistent. Longs are folded as
     * high word XOR low word, the same way Long.hashCode does it.
     */
    @Override
    public int hashCode() {
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + (mGeneratedParamId != null ? mGeneratedParamId.hashCode() : 0);
        result = 31 * result + (mBundleMessageId != null ? mBundleMessageId.hashCode() : 0);
        result = 31 * result + (mSendingModeMessageId != null ? mSendingModeMessageId.hashCode() : 0);
        result = 31 * result + (mDraftType != null ? mDraftType.hashCode() : 0);
        result = 31 * result + (mReplyMessageId != null ? mReplyMessageId.hashCode() : 0);
        result = 31 * result + (mForwardMessageId != null ? mForwardMessageId.hashCode() : 0);
        result = 31 * result + (mMessageBodyPlain != null ? mMessageBodyPlain.hashCode() : 0);
        result = 31 * result + (mMessageBodyHtml != null ? mMessageBodyHtml.hashCode() : 0);
        result = 31 * result + (mSubject != null ? mSubject.hashCode() : 0);
        result = 31 * result + (mCc != null ? mCc.hashCode() : 0);
        result = 31 * result + (mBcc != null ? mBcc.hashCode() : 0);
        result = 31 * result + (mTo != null ? mTo.hashCode() : 0);
        result = 31 * result + (mHasInlineAttaches ? 1 : 0);
        result = 31 * result + (mFrom != null ? mFrom.hashCode() : 0);
        result = 31 * result + (mSendMessageType != null ? mSendMessageType.hashCode() : 0);
        result = 31 * result + (mSendMessageReason != null ? mSendMessageReason.hashCode() : 0);
        result = 31 * result + (mAttachInfos != null ? mAttachInfos.hashCode() : 0);
        result = 31 * result + (mRemovedAttachedFileIndexes != null ? mRemovedAttachedFileIndexes.hashCode() : 0);
        result = 31 * result + (mTransactionCategory != null ? mTransactionCategory.hashCode() : 0);
        result = 31 * result + (int) (mSendDate ^ (mSendDate >>> 32));
        result = 31 * result + (int) (mCreateDate ^ (mCreateDate >>> 32));
        return result;
    }

    public void setBundleMessageId(String bundleMessageId) {
        this.mBundleMessageId = bundleMessageId;
    }

    public void setSendingModeMessageId(String sendingModeMessageId) {
        this.mSendingModeMessageId = sendingModeMessageId;
    }

    public void setReplyMessageId(String replyMessageId) {
        this.mReplyMessageId = replyMessageId;
    }

    public void setForwardMessageId(String forwardMessageId) {
        this.mForwardMessageId = forwardMessageId;
    }

    public void setMessageBodyPlain(String messageBodyPlain) {
        this.mMessageBodyPlain = messageBodyPlain;
    }

    public void setMessageBodyHtml(String messageBodyHtml) {
        this.mMessageBodyHtml = messageBodyHtml;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public void setCc(String cc) {
        this.mCc = cc;
    }

    public void setBcc(String bcc) {
        this.mBcc = bcc;
    }

    public void setTo(String to) {
        this.mTo = to;
    }

    /**
     * Only stores the flag. Nothing here derives it from the attachment collection.
     */
    public void setHasInlineAttaches(boolean hasInlineAttachesInAttacheEntries) {
        this.mHasInlineAttaches = hasInlineAttachesInAttacheEntries;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public void setSendMessageType(SendMessageType sendMessageType) {
        this.mSendMessageType = sendMessageType;
    }

    public void setSendMessageReason(SendMessageReason sendMessageType) {
        this.mSendMessageReason = sendMessageType;
    }

    public void setLogin(String login) {
        this.mLogin = login;
    }

    public void setState(SendMessageState state) {
        this.mState = state;
    }

    /**
     * Stored in its own column but left out of equals, hashCode and toString.
     */
    public void setSendingErrorMessage(String sendingErrorMessage) {
        this.mSendingErrorMessage = sendingErrorMessage;
    }

    public String getSendingErrorMessage(){
        return mSendingErrorMessage;
    }

    public void setSendDate(long sendDate) {
        this.mSendDate = sendDate;
    }

    public void setCreateDate(long createDate) {
        this.mCreateDate = createDate;
    }

    public void setLinkedAttachMetadata(String linkedAttachMetadata) {
        this.mLinkedAttachMetadata = linkedAttachMetadata;
    }

    public void setLinkedBcc(String linkedBcc) {
        this.mLinkedBcc = linkedBcc;
    }

    public void setLinkedCc(String linkedCC) {
        this.mLinkedCC = linkedCC;
    }

    public void setLinkedDate(long linkedDate) {
        this.mLinkedDate = linkedDate;
    }

    public void setLinkedFrom(String linkedFrom) {
        this.mLinkedFrom = linkedFrom;
    }

    public void setLinkedFromFull(String linkedFromFull) {
        this.mLinkedFromFull = linkedFromFull;
    }

    public void setLinkedHtmlBody(String linkedHtmlBody) {
        this.mLinkedHtmlBody = linkedHtmlBody;
    }

    public void setLinkedHtmlBodyPlain(String linkedHtmlBodyPlain) {
        this.mLinkedHtmlBodyPlain = linkedHtmlBodyPlain;
    }

    public void setHtmlBodyFactory(String htmlBodyFactory) {
        mHtmlBodyFactory = htmlBodyFactory;
    }

    public void setLinkedTo(String linkedTo) {
        this.mLinkedTo = linkedTo;
    }

    public void setLinkedSubject(String linkedSubject) {
        this.mLinkedSubject = linkedSubject;
    }

    /**
     * Replaces all attachment state from the editor. INITIAL and INLINE entries come first, then
     * the removed indexes, then the added entries capped at maxAttaches minus the DEFAULT-type
     * initial entries, then EXISTING_ON_SERVER and REMOVED entries, and last the money. For
     * example, with maxAttaches 10 and initial entries of 3 DEFAULT and 1 CLOUD, the cap passed on
     * is 7, because cloud initial entries are not counted.
     */
    public void saveAttachmentsEditorState(AttachmentsEditor.State state, int maxAttaches) {
        // A new mutable list is needed because the no-arg constructor's empty list rejects addAll.
        mAttachInfos = new ArrayList<>();
        ArrayList<MailAttacheEntry> initialAttacheEntries = state.getInitialAttacheEntries();
        int fileAttaches = getAttachesCountByUploadType(initialAttacheEntries, UploadType.DEFAULT);
        mAttachInfos.addAll(convertAttachEntriesToAttachInfos(initialAttacheEntries, AttachPersistInfo.Category.INITIAL));
        mAttachInfos.addAll(convertAttachEntriesToAttachInfos(state.getInlineAttachments(), AttachPersistInfo.Category.INLINE));

        List<Integer> indexes = state.getRemovedAttachedFileIndexes();
        mRemovedAttachedFileIndexes = convertIndexIntegersToIndexObjects(indexes);
        // The difference can be zero or negative when the initial file attachments already reach
        // maxAttaches.
        mAttachInfos.addAll(convertAddedAttachEntriesToAttachInfos(state, maxAttaches - fileAttaches));
        List<MailAttacheEntry> attachmentsExistingOnServer = state.getAttachmentDescriptionsExistingOnServer();
        mAttachInfos.addAll(convertAttachEntriesToAttachInfos(attachmentsExistingOnServer, AttachPersistInfo.Category.EXISTING_ON_SERVER));
        mAttachInfos.addAll(convertAttachEntriesToAttachInfos(state.getRemovedAttachments(), AttachPersistInfo.Category.REMOVED));
        // This runs last, so if convertMoney throws, the attachment and index fields are already
        // replaced while mAttachMoneys keeps its old value.
        mAttachMoneys = convertMoney(state.getAttachMoneys());
    }

    /**
     * Keeps only money attaches in state NEW or SENT, mutating each kept one to point at this
     * parent and at the current mLogin, so setLogin should come first. The argument must be
     * non-null. For [NEW, other, SENT], two are kept and IllegalStateException is thrown. For
     * [NEW, other], one is kept.
     */
    private Collection<AttachMoney> convertMoney(Collection<AttachMoney> moneyAttaches){
        ArrayList<AttachMoney> filterMoney = new ArrayList<>(1);
        for (AttachMoney money : moneyAttaches) {
            AttachMoney.State state = money.getState();
            if(state == AttachMoney.State.NEW || state == AttachMoney.State.SENT){
                money.setPersistParams(this);
                money.setAccount(mLogin);
                filterMoney.add(money);
            }
        }
        if(filterMoney.size() > 1){
            throw new IllegalStateException("only one transaction is allowed");
        }
        return filterMoney;
    }

    /**
     * A null source gives null, not an empty collection. Otherwise the result is an ArrayList of
     * each element's copy(), in iteration order.
     */
    @Nullable
    private <T extends Copyable<T>> Collection<T> copyCollection(@Nullable Collection<T> source) {
        Collection<T> copy = null;
        if(source != null){
            copy = new ArrayList<>(source.size());
            for (T t : source) {
                copy.add(t.copy());
            }
        }
        return copy;
    }

    /**
     * Delegates to the copy constructor, which also rebinds the copied children to the new parent.
     */
    @Override
    public SendMessagePersistParamsImpl copy() {
        return new SendMessagePersistParamsImpl(this);
    }

}
