/*
 * Stores the opened form of one letter as an ORMLite row, unique by letter id and account, with
 * its attachments of five kinds in eagerly loaded foreign collections. The collection getters swap
 * a database-filled collection for a plain ArrayList on first use, so later changes stay in
 * memory. writeToParcel writes every field in a fixed order that the Parcel constructor reads back
 * in the same order, then writes four attachment lists. Each attachment is written with its
 * parcel-parent flag turned off and is linked back to the new content on reading, while
 * mSkipAttachParcel leaves out an attachment that is itself parcelling this content. Money
 * attachments are not written to the parcel.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

/**
 * The full content of one letter as the server sends it when the letter is opened: addresses,
 * subject, the bodies (HTML, formatted HTML, plain, AMP), the reply and forward data, the
 * server's marks and metas, and its attachments of every kind. Stored in "mail_message_content",
 * one row per account and letter id; the heavy body columns are read only on demand.
 */
@DatabaseTable(tableName = MailMessageContent.TABLE_NAME)
public class MailMessageContent implements Identifier<String>, Parcelable, Serializable, MessageContentEntity {

    public static final String TABLE_NAME = "mail_message_content";

    private static final long serialVersionUID = 1L;

    /** The same limit as the letter headers' (MailMessage). */
    private static final int MAX_SUBJECT_LENGTH = 1000;

    /**
     * The server's check of the sender domain's signature.
     */
    public enum Dkim {
        PASS,
        FAIL
    }

    /**
     * Row key that ORMLite assigns on insert; it stays null for a content that was never stored.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer mGeneratedId;
    /**
     * Together with the account column marked uniqueCombo, this allows one row per letter id per
     * account, the same pair that equals uses.
     */
    @DatabaseField(columnName = "_id", uniqueCombo = true)
    private String mId;
    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String mAccount;
    /**
     * There is no setter; only ORMLite and the parcel constructor fill it.
     */
    @DatabaseField(columnName = "folder_id")
    private long mFolderId;

    @DatabaseField(columnName = "from")
    private String mFrom;
    @DatabaseField(columnName = "from_full")
    private String mFromFull;
    @DatabaseField(columnName = "to")
    private String mTo;
    @DatabaseField(columnName = "copy")
    private String mCC;
    @DatabaseField(columnName = "blind_copy")
    private String mBcc;
    @DatabaseField(columnName = "reply_to")
    private String mReplyTo;
    /** Written directly by the legacy parser. */
    @DatabaseField(columnName = "reply_all_to")
    public String mReplyAllTo;
    @DatabaseField(columnName = "reply_all_cc")
    private String mReplyAllCC;
    @DatabaseField(columnName = "subject")
    private String mSubject;
    /**
     * The letter's time and its send time are separate columns; getFullDate returns only the
     * first, in milliseconds.
     */
    @DatabaseField(columnName = "date_full")
    private long mDateFull;
    @DatabaseField(columnName = "send_date")
    private long mSendDate;

    /** Written directly by the legacy parser. */
    @DatabaseField(columnName = "next_id")
    public String mNextMessageId;
    /** Written directly by the legacy parser. */
    @DatabaseField(columnName = "prev_id")
    public String mPrevMessageId;

    /**
     * The four bodies are independent columns; none of them is computed from another here.
     */
    @DatabaseField(columnName = "let_body_html")
    private String mBodyHTML;
    @DatabaseField(columnName = "formatted_html_body")
    private String mFormattedBody;
    @DatabaseField(columnName = "let_body_plain")
    private String mBodyPlain;
    @DatabaseField(columnName = "amp_body")
    private String mAmpBody;

    @DatabaseField(columnName = "has_images")
    private boolean mHasImages;
    @DatabaseField(columnName = "has_inline")
    private boolean mHasInlineAttaches;
    @DatabaseField(columnName = "is_flagged")
    private boolean mIsFlagged;
    @DatabaseField(columnName = "is_forwarded")
    private boolean mIsForwarded;
    @DatabaseField(columnName = "is_unreaded")
    private boolean mIsUnread;
    @DatabaseField(columnName = "is_replied")
    private boolean mIsReplied;
    @DatabaseField(columnName = "is_newsletter")
    private boolean mIsNewsletter;
    @DatabaseField(columnName = "can_unsubscribe")
    private boolean mCanUnsubscribe;
    @DatabaseField(columnName = "is_maybe_phishing")
    private boolean mIsMaybePhishing;
    @DatabaseField(columnName = "smart_reply")
    private boolean mIsSmartReply;
    @DatabaseField(columnName = "smart_reply_stage")
    private boolean mIsSmartReplyStage;
    @DatabaseField(columnName = "is_bimi_msg")
    private boolean mIsBimiMessage;
    @DatabaseField(columnName = "is_bimi_important_msg")
    private boolean mIsBimiImportantMessage;
    @DatabaseField(columnName = "is_official")
    private boolean mIsOfficial;
    @DatabaseField(columnName = "is_official_newsletter")
    private boolean mIsOfficialNewsletter;
    @DatabaseField(columnName = "is_english")
    private boolean mIsEnglish;
    // Whether the letter counts as relevant to its reader (the push promo plate shows only on such).
    @DatabaseField(columnName = "is_relevant")
    private boolean mIsRelevant;

    @DatabaseField(columnName = "meta")
    private String mContactMeta;
    @DatabaseField(columnName = "meta_categories")
    private String mRawCategoriesMeta;
    // The taxi plate's meta of this letter.
    @DatabaseField(columnName = "meta_taxi", dataType = DataType.SERIALIZABLE)
    private MetaTaxi mTaxiMeta;
    @DatabaseField(columnName = "trusted_url_name")
    private String mTrustedUrlName;
    @DatabaseField(columnName = "trusted_mail_sender")
    private String mTrustedMailSender;
    @DatabaseField(columnName = "user_feedback_category")
    private String mUserFeedbackCategory;
    @DatabaseField(columnName = "user_feedback_plate")
    private int mUserFeedbackPlate;
    /**
     * Stored as the constant's name in text, so renaming a Dkim constant would no longer match
     * rows saved under the old name.
     */
    @DatabaseField(columnName = "dkim", dataType = DataType.ENUM_STRING)
    private Dkim mDkim;
    /**
     * Starts as NO_CATEGORIES, so a content built in code has a category before any row is read
     * into it.
     */
    @DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;

    /**
     * Starts as NULL, the value for a new letter rather than a reply or forward.
     */
    @DatabaseField(columnName = "draft_type", dataType = DataType.ENUM_STRING)
    private DraftType mDraftType = DraftType.NULL;
    @DatabaseField(columnName = "reply_message_id")
    private String mReplyMessageId;
    @DatabaseField(columnName = "forward_message_id")
    private String mForwardMessageId;

    @DatabaseField(columnName = "attachlinks_group_id")
    private String mAttachLinkGroupId;
    @DatabaseField(columnName = "attachlinks_duedate")
    private String mAttachLinkDueDate;

    /**
     * eager = true loads every attachment row together with the content; the ArrayList initial
     * values mean a content built in code has empty lists, not null ones.
     */
    @ForeignCollectionField(eager = true, columnName = "attachments")
    private Collection<Attach> mAttachments = new ArrayList<>();
    @ForeignCollectionField(eager = true, columnName = "attachlinks")
    private Collection<AttachLink> mAttachLinks = new ArrayList<>();
    @ForeignCollectionField(eager = true, columnName = "attach_cloud")
    private Collection<AttachCloud> mAttachmentsCloud = new ArrayList<>();
    @ForeignCollectionField(eager = true, columnName = "attach_cloud_stock")
    private Collection<AttachCloudStock> mAttachmentsCloudStock = new ArrayList<>();
    @ForeignCollectionField(eager = true, columnName = "attach_money")
    private Collection<AttachMoney> mAttachMoney = new ArrayList<>();

    /**
     * The attachment that is being parcelled with this content as its parent: it writes itself,
     * so the content leaves it out of its own lists.
     */
    private transient Object mSkipAttachParcel;

    /**
     * No-argument constructor that ORMLite uses to build rows; the parcel path uses the protected
     * constructor instead.
     */
    public MailMessageContent() {
    }

    /**
     * Subjects longer than MAX_SUBJECT_LENGTH are cut there and end with "...".
     */
    public static void checkSubjectMaxLength(MailMessageContent content) {
        String subject = content.getSubject();
        // A subject of 1200 characters keeps its first 1000 and becomes 1003 characters long with
        // the dots; exactly 1000 is left as it is, and null is skipped.
        if (subject != null && subject.length() > MAX_SUBJECT_LENGTH) {
            content.setSubject(subject.substring(0, MAX_SUBJECT_LENGTH) + "...");
        }
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getFromFull() {
        return mFromFull;
    }

    public void setFromFull(String fromFull) {
        mFromFull = fromFull;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public String getCc() {
        return mCC;
    }

    public void setCC(String cc) {
        mCC = cc;
    }

    public String getBcc() {
        return mBcc;
    }

    public String getReplyTo() {
        return mReplyTo;
    }

    public void setReplyTo(String replyTo) {
        mReplyTo = replyTo;
    }

    public String getReplyAllTo() {
        return mReplyAllTo;
    }

    public String getReplyAllCC() {
        return mReplyAllCC;
    }

    public void setReplyAllCC(String replyAllCC) {
        mReplyAllCC = replyAllCC;
    }

    /**
     * Replying to all is offered when the server gave the reply-to-all addresses.
     */
    public boolean canReplyAll() {
        // Only the to-all list is checked: a letter with reply-all copies but an empty to-all list
        // gives false.
        return !TextUtils.isEmpty(mReplyAllTo);
    }

    /**
     * How many addresses the letter went to, "to" and copies together.
     */
    public int getRecipientsCount() {
        return countAddresses(mTo) + countAddresses(mCC);
    }

    private static int countAddresses(String addresses) {
        // Each address the tokenizer finds counts once: two addresses in To and one in Cc give 3,
        // and a null or empty string gives 0 without tokenizing.
        return TextUtils.isEmpty(addresses) ? 0 : Rfc822Tokenizer.tokenize(addresses).length;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    /**
     * The time of the letter in milliseconds.
     */
    public long getFullDate() {
        return mDateFull;
    }

    public void setFullDate(long millis) {
        mDateFull = millis;
    }

    public long getSendDate() {
        return mSendDate;
    }

    public String getBodyHTML() {
        return mBodyHTML;
    }

    public void setBodyHTML(String bodyHTML) {
        mBodyHTML = bodyHTML;
    }

    public String getFormattedBodyHtml() {
        return mFormattedBody;
    }

    public void setFormattedBody(String formattedBody) {
        mFormattedBody = formattedBody;
    }

    public String getBodyPlain() {
        return mBodyPlain;
    }

    public void setBodyPlain(String bodyPlain) {
        mBodyPlain = bodyPlain;
    }

    public String getAmpBody() {
        return mAmpBody;
    }

    public void setAmpBody(String ampBody) {
        mAmpBody = ampBody;
    }

    public boolean hasImages() {
        return mHasImages;
    }

    public boolean hasInlineAttaches() {
        return mHasInlineAttaches;
    }

    public boolean isFlagged() {
        return mIsFlagged;
    }

    public boolean isUnread() {
        return mIsUnread;
    }

    public boolean isNewsletter() {
        return mIsNewsletter;
    }

    public boolean getCanUnsubscribe() {
        return mCanUnsubscribe;
    }

    public void setCanUnsubscribe(boolean canUnsubscribe) {
        mCanUnsubscribe = canUnsubscribe;
    }

    public boolean isMaybePhishing() {
        return mIsMaybePhishing;
    }

    public boolean isSmartReply() {
        return mIsSmartReply;
    }

    public boolean isSmartReplyStage() {
        return mIsSmartReplyStage;
    }

    public boolean isBimiMessage() {
        return mIsBimiMessage;
    }

    public boolean isBimiImportantMessage() {
        return mIsBimiImportantMessage;
    }

    public boolean isOfficial() {
        return mIsOfficial;
    }

    public boolean isOfficialNewsletter() {
        return mIsOfficialNewsletter;
    }

    public boolean isEnglish() {
        return mIsEnglish;
    }

    public boolean isRelevant() {
        return mIsRelevant;
    }

    public String getContactMeta() {
        return mContactMeta;
    }

    public String getRawCategoriesMeta() {
        return mRawCategoriesMeta;
    }

    public MetaTaxi getTaxiMeta() {
        return mTaxiMeta;
    }

    public void setTaxiMeta(@Nullable MetaTaxi taxiMeta) {
        mTaxiMeta = taxiMeta;
    }

    public String getTrustedMailSender() {
        return mTrustedMailSender;
    }

    public String getUserFeedbackCategory() {
        return mUserFeedbackCategory;
    }

    public int getUserFeedbackPlate() {
        return mUserFeedbackPlate;
    }

    public void setUserFeedbackCategory(String userFeedbackCategory) {
        mUserFeedbackCategory = userFeedbackCategory;
    }

    public void setUserFeedbackPlate(int userFeedbackPlate) {
        mUserFeedbackPlate = userFeedbackPlate;
    }

    @Nullable
    public Dkim getDkim() {
        return mDkim;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public DraftType getDraftType() {
        return mDraftType;
    }

    public String getReplyMessageId() {
        return mReplyMessageId;
    }

    public String getForwardMessageId() {
        return mForwardMessageId;
    }

    public String getAttachLinkGroupId() {
        return mAttachLinkGroupId;
    }

    public void setAttachLinkGroupId(String attachLinkGroupId) {
        mAttachLinkGroupId = attachLinkGroupId;
    }

    public void setAttachLinkDueDate(String attachLinkDueDate) {
        mAttachLinkDueDate = attachLinkDueDate;
    }

    /**
     * The list is this content's own: an attachment read back from a parcel adds itself to it.
     * A collection that the database filled is copied into a plain list first, so that adding
     * to it never writes a row.
     */
    public List<Attach> getAttachList() {
        // The instanceof test makes the copy happen once; later calls return that same list, so
        // every caller shares it and may change it.
        if (!(mAttachments instanceof ArrayList)) {
            mAttachments = new ArrayList<>(mAttachments);
        }
        // The cast holds because the field is now an ArrayList.
        return (List<Attach>) mAttachments;
    }

    /**
     * The attachments of the given disposition (inline pictures or attached files), in order.
     */
    public List<Attach> getAttachList(Attach.Disposition disposition) {
        List<Attach> list = new ArrayList<>();
        // Goes through getAttachList, so this also performs the one-time swap. The returned list
        // is new each call, and edits to it do not reach the content.
        for (Attach attach : getAttachList()) {
            if (attach.getDisposition() == disposition) {
                list.add(attach);
            }
        }
        return list;
    }

    public void setAttachments(List<Attach> attachments) {
        // The argument is copied, so later edits to the caller's list are not seen; a null
        // argument throws.
        mAttachments = new ArrayList<>(attachments);
    }

    public List<AttachLink> getAttachLinksList() {
        // Same one-time swap as getAttachList, applied to the link attachments.
        if (!(mAttachLinks instanceof ArrayList)) {
            mAttachLinks = new ArrayList<>(mAttachLinks);
        }
        return (List<AttachLink>) mAttachLinks;
    }

    public void setAttachLinks(List<AttachLink> attachLinks) {
        mAttachLinks = new ArrayList<>(attachLinks);
    }

    public List<AttachCloud> getAttachmentsCloud() {
        if (!(mAttachmentsCloud instanceof ArrayList)) {
            mAttachmentsCloud = new ArrayList<>(mAttachmentsCloud);
        }
        return (List<AttachCloud>) mAttachmentsCloud;
    }

    public void setAttachmentsCloud(List<AttachCloud> attachmentsCloud) {
        mAttachmentsCloud = new ArrayList<>(attachmentsCloud);
    }

    public List<AttachCloudStock> getAttachmentsCloudStock() {
        if (!(mAttachmentsCloudStock instanceof ArrayList)) {
            mAttachmentsCloudStock = new ArrayList<>(mAttachmentsCloudStock);
        }
        return (List<AttachCloudStock>) mAttachmentsCloudStock;
    }

    /**
     * The money transfers stored with this content (their rows name it as their message content).
     */
    public List<AttachMoney> getAttachMoney() {
        // Same swap as the other getters. A content read from a parcel starts with an empty list
        // here, because money attachments are not written.
        if (!(mAttachMoney instanceof ArrayList)) {
            mAttachMoney = new ArrayList<>(mAttachMoney);
        }
        return (List<AttachMoney>) mAttachMoney;
    }

    /**
     * Attachments of every kind: files, links, cloud files and cloud stock files.
     */
    public int getAttachCount() {
        // Reads the fields directly, without the swap, and leaves money attachments out: one file,
        // two links and no cloud files give 3.
        return mAttachments.size() + mAttachLinks.size() + mAttachmentsCloud.size()
                + mAttachmentsCloudStock.size();
    }

    /**
     * Called by an attachment that parcels this content as its parent, before it does so.
     */
    public void setSkipAttachParcel(Object attach) {
        // The reference is kept only until the next writeToParcel, which clears it before writing
        // the attachments.
        mSkipAttachParcel = attach;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeInt, so a null generated id survives the trip.
        dest.writeValue(mGeneratedId);
        // From here on the write order must match the Parcel constructor exactly; a new field goes
        // in at the same place on both sides.
        dest.writeString(mId);
        dest.writeString(mAccount);
        dest.writeLong(mFolderId);
        dest.writeString(mFrom);
        dest.writeString(mFromFull);
        dest.writeString(mTo);
        dest.writeString(mCC);
        dest.writeString(mBcc);
        dest.writeString(mReplyTo);
        dest.writeString(mReplyAllTo);
        dest.writeString(mReplyAllCC);
        dest.writeString(mSubject);
        dest.writeLong(mDateFull);
        dest.writeLong(mSendDate);
        dest.writeString(mNextMessageId);
        dest.writeString(mPrevMessageId);
        dest.writeString(mBodyHTML);
        dest.writeString(mFormattedBody);
        dest.writeString(mBodyPlain);
        dest.writeString(mAmpBody);
        // Seventeen flags go in one array, which the constructor reads back by position 0 to 16; a
        // new flag goes at the end on both sides, and the array size there grows with it.
        dest.writeBooleanArray(new boolean[]{mHasImages, mHasInlineAttaches, mIsFlagged, mIsForwarded,
                mIsUnread, mIsReplied, mIsNewsletter, mCanUnsubscribe, mIsMaybePhishing, mIsSmartReply,
                mIsSmartReplyStage, mIsBimiMessage, mIsBimiImportantMessage, mIsOfficial,
                mIsOfficialNewsletter, mIsEnglish, mIsRelevant});
        dest.writeString(mContactMeta);
        dest.writeString(mRawCategoriesMeta);
        // writeSerializable accepts null, so an absent taxi meta, Dkim or enum value comes back as
        // null.
        dest.writeSerializable(mTaxiMeta);
        dest.writeString(mTrustedMailSender);
        dest.writeString(mUserFeedbackCategory);
        dest.writeInt(mUserFeedbackPlate);
        dest.writeSerializable(mDkim);
        dest.writeSerializable(mTransactionCategory);
        dest.writeSerializable(mDraftType);
        dest.writeString(mReplyMessageId);
        dest.writeString(mForwardMessageId);
        dest.writeString(mAttachLinkGroupId);
        dest.writeString(mAttachLinkDueDate);
        // The skip target is read and cleared before anything is written, so it covers this one
        // write only; a later parcel of the same content writes every attachment.
        Object skip = mSkipAttachParcel;
        mSkipAttachParcel = null;
        // Four lists are written in the order files, links, cloud, cloud stock, each as a count
        // followed by its items; the constructor reads them in the same order.
        writeAttaches(dest, getAttachList(), skip);
        writeAttaches(dest, getAttachLinksList(), skip);
        writeAttaches(dest, getAttachmentsCloud(), skip);
        writeAttaches(dest, getAttachmentsCloudStock(), skip);
    }

    /**
     * Each attachment is written without its parent, which is being written right here; the one
     * that parcels this content itself is left out, it adds itself back when read.
     */
    private static void writeAttaches(Parcel dest, List<? extends Parcelable> attaches, Object skip) {
        // Filtering first makes the count written equal the number of items that follow, which
        // readAttaches relies on.
        List<Parcelable> written = new ArrayList<>();
        for (Parcelable attach : attaches) {
            if (attach != skip) {
                written.add(attach);
            }
        }
        dest.writeInt(written.size());
        for (Parcelable attach : written) {
            // The attachment's parcel-parent flag is false only during its own write and is then
            // set back to its old value, so the attachment is left as it was found.
            boolean parent = setParcelParent(attach, false);
            dest.writeParcelable(attach, 0);
            setParcelParent(attach, parent);
        }
    }

    private static boolean setParcelParent(Parcelable attach, boolean parcelParent) {
        boolean old;
        // Only the four attachment kinds may reach here: anything that is not one of the first
        // three is cast to AttachCloudStock.
        if (attach instanceof Attach) {
            old = ((Attach) attach).isParcelParent();
            ((Attach) attach).setParcelParent(parcelParent);
        } else if (attach instanceof AttachLink) {
            old = ((AttachLink) attach).isParcelParent();
            ((AttachLink) attach).setParcelParent(parcelParent);
        } else if (attach instanceof AttachCloud) {
            old = ((AttachCloud) attach).isParcelParent();
            ((AttachCloud) attach).setParcelParent(parcelParent);
        } else {
            old = ((AttachCloudStock) attach).isParcelParent();
            ((AttachCloudStock) attach).setParcelParent(parcelParent);
        }
        return old;
    }

    protected MailMessageContent(Parcel in) {
        // Reading with Integer's class loader mirrors writeValue and gives null back for a content
        // that was never inserted.
        mGeneratedId = (Integer) in.readValue(Integer.class.getClassLoader());
        mId = in.readString();
        mAccount = in.readString();
        mFolderId = in.readLong();
        mFrom = in.readString();
        mFromFull = in.readString();
        mTo = in.readString();
        mCC = in.readString();
        mBcc = in.readString();
        mReplyTo = in.readString();
        mReplyAllTo = in.readString();
        mReplyAllCC = in.readString();
        mSubject = in.readString();
        mDateFull = in.readLong();
        mSendDate = in.readLong();
        mNextMessageId = in.readString();
        mPrevMessageId = in.readString();
        mBodyHTML = in.readString();
        mFormattedBody = in.readString();
        mBodyPlain = in.readString();
        mAmpBody = in.readString();
        // The length must be 17, exactly as written, because readBooleanArray needs the lengths to
        // match.
        boolean[] flags = new boolean[17];
        in.readBooleanArray(flags);
        mHasImages = flags[0];
        mHasInlineAttaches = flags[1];
        mIsFlagged = flags[2];
        mIsForwarded = flags[3];
        mIsUnread = flags[4];
        mIsReplied = flags[5];
        mIsNewsletter = flags[6];
        mCanUnsubscribe = flags[7];
        mIsMaybePhishing = flags[8];
        mIsSmartReply = flags[9];
        mIsSmartReplyStage = flags[10];
        mIsBimiMessage = flags[11];
        mIsBimiImportantMessage = flags[12];
        mIsOfficial = flags[13];
        mIsOfficialNewsletter = flags[14];
        mIsEnglish = flags[15];
        mIsRelevant = flags[16];
        mContactMeta = in.readString();
        mRawCategoriesMeta = in.readString();
        mTaxiMeta = (MetaTaxi) in.readSerializable();
        mTrustedMailSender = in.readString();
        mUserFeedbackCategory = in.readString();
        mUserFeedbackPlate = in.readInt();
        mDkim = (Dkim) in.readSerializable();
        mTransactionCategory = (MailItemTransactionCategory) in.readSerializable();
        mDraftType = (DraftType) in.readSerializable();
        mReplyMessageId = in.readString();
        mForwardMessageId = in.readString();
        mAttachLinkGroupId = in.readString();
        mAttachLinkDueDate = in.readString();
        // Read in the order they were written; each list comes back as an ArrayList, so the
        // getters have nothing to copy.
        mAttachments = readAttaches(in, Attach.class);
        mAttachLinks = readAttaches(in, AttachLink.class);
        mAttachmentsCloud = readAttaches(in, AttachCloud.class);
        mAttachmentsCloudStock = readAttaches(in, AttachCloudStock.class);
    }

    private <T extends Parcelable> List<T> readAttaches(Parcel in, Class<T> type) {
        // The count written by writeAttaches sizes the list, and a count of 0 gives an empty list.
        int count = in.readInt();
        List<T> attaches = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            T attach = in.readParcelable(type.getClassLoader());
            attaches.add(attach);
        }
        // Linking happens after all items are read. Each one is pointed at this content, which is
        // still being built, and this takes the place of the parent that writeAttaches kept out of
        // each item's parcel.
        for (T attach : attaches) {
            if (attach instanceof Attach) {
                ((Attach) attach).setMessageContent(this);
            } else if (attach instanceof AttachLink) {
                ((AttachLink) attach).setMessageContent(this);
            } else if (attach instanceof AttachCloud) {
                ((AttachCloud) attach).setMessageContent(this);
            } else if (attach instanceof AttachCloudStock) {
                ((AttachCloudStock) attach).setMessageContent(this);
            }
        }
        return attaches;
    }

    public static final Creator<MailMessageContent> CREATOR = new Creator<MailMessageContent>() {
        @Override
        public MailMessageContent createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads in write order.
            return new MailMessageContent(in);
        }

        @Override
        public MailMessageContent[] newArray(int size) {
            return new MailMessageContent[size];
        }
    };

    /**
     * One letter of one account: contents are equal when their account and letter id are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailMessageContent)) return false;
        MailMessageContent that = (MailMessageContent) o;
        // Uses the same pair as the table's unique columns. The row key, bodies and attachments
        // play no part, so an edited copy still equals the stored content.
        return Objects.equals(mId, that.mId) && Objects.equals(mAccount, that.mAccount);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal contents have the same hash.
        return Objects.hash(mId, mAccount);
    }
}
