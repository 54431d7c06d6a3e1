package ru.pelraro.ui.fragments.mailbox.newmail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * Chooses how each added file of a letter is uploaded when the account has mailbox quotas: the
 * files go as regular attachments while they fit in the quota's letter size (less what the letter
 * already carried) and under 100 files, the smallest ones counted first; the rest, and every file
 * picked from the mini cloud, go to the cloud as links. Without the cloud feature every file is a
 * regular attachment.
 */
public class AttachmentUploadTypeSetter {

    private static final long SMALL_FILE_BYTES = 20L;
    private static final long MAX_COUNT = 100L;
    private static final long DEFAULT_MAIL_SIZE_LIMIT = 26214400L;

    private final AttachmentsEditor editor;
    private final SharedPrefMailQuotasStorage quotasStorage;

    public AttachmentUploadTypeSetter(AttachmentsEditor editor, SharedPrefMailQuotasStorage quotasStorage) {
        this.editor = editor;
        this.quotasStorage = quotasStorage;
    }

    public void apply(boolean cloudAttachmentsEnabled) {
        List<MailAttacheEntry> added = editor.getAddedAttachments();
        if (!cloudAttachmentsEnabled) {
            for (MailAttacheEntry entry : added) {
                entry.setUploadType(UploadType.DEFAULT);
            }
            return;
        }
        // An unknown quota (-1) falls back to the usual 25 MiB letter.
        long mailLimit = quotasStorage.getMailSizeLimit() < 0 ? DEFAULT_MAIL_SIZE_LIMIT : quotasStorage.getMailSizeLimit();
        long sizeLimit = mailLimit - editor.totalSizeInBytes(editor.getInitialAttachments());
        long count = 0L;
        long totalSize = 0L;
        for (MailAttacheEntry entry : added) {
            if (entry.getFileSizeInBytes() < SMALL_FILE_BYTES) {
                boolean fromMiniCloud = entry.getSourceType() == MailAttacheEntry.SourceType.MINICLOUD;
                if (!fromMiniCloud) {
                    count++;
                    totalSize += entry.getFileSizeInBytes();
                }
                entry.setUploadType(fromMiniCloud ? UploadType.CLOUD : UploadType.DEFAULT);
            }
        }
        List<MailAttacheEntry> bySize = new ArrayList<MailAttacheEntry>(added);
        Collections.sort(bySize, new Comparator<MailAttacheEntry>() {
            @Override
            public int compare(MailAttacheEntry a, MailAttacheEntry b) {
                return Long.compare(a.getFileSizeInBytes(), b.getFileSizeInBytes());
            }
        });
        for (MailAttacheEntry entry : bySize) {
            if (entry.getFileSizeInBytes() >= SMALL_FILE_BYTES) {
                boolean fromMiniCloud = entry.getSourceType() == MailAttacheEntry.SourceType.MINICLOUD;
                boolean fits = !fromMiniCloud && totalSize + entry.getFileSizeInBytes() <= sizeLimit && count + 1 <= MAX_COUNT;
                if (fits) {
                    count++;
                    totalSize += entry.getFileSizeInBytes();
                }
                entry.setUploadType(fits ? UploadType.DEFAULT : UploadType.CLOUD);
            }
        }
    }
}
