/*
 * Prepares size options for sending mail attachments. For every image attachment it runs one
 * scaling command per ScaleSize, and it passes every other attachment through a trivial command,
 * all inside one authorized command group. As each child command finishes, onExecuteCommand routes
 * its result into a shared AttachScalesData: scaled images go into the bucket of their size level,
 * and each non-image attachment is added unchanged to all four buckets. The result gives, per
 * level, the entries to send and their summed byte size, and whether any level actually shrank an
 * image. Scaling times are also reported to analytics.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailAttachEntryWrapper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.utils.SdkUtils;

public class CalcImageAttachSizes extends AuthorizedCommandImpl {

    /**
     * Size levels offered to the user. Each carries a pixel value, a label resource that formats a
     * size and unit, and a tag resource. ACTUAL has pixel value 0, and AttachScalesData treats it
     * as the unscaled original.
     */
    public enum ScaleSize implements ArraySelectionDialog.ActionEnum {
        SMALL(480, R.string.scale_attach_small, R.string.resize_small),
        MEDIUM(960, R.string.scale_attach_medium, R.string.resize_medium),
        BIG(1920, R.string.scale_attach_big, R.string.resize_large),
        ACTUAL(0, R.string.actual, R.string.resize_actual);

        private int size;
        private int resId;
        private int tagResId;
        /**
         * Kilobyte value set by setAttachScalesSizeKb and shown by toString(Context). It lives on
         * the enum constant, so every user of that level shares it.
         */
        private double scaledSize;

        ScaleSize(int size, int resId, int tagResId) {
            this.size = size;
            this.resId = resId;
            this.tagResId = tagResId;
        }

        public int getSize() {
            return size;
        }

        @Override
        public int getId() {
            // The ordinal serves as the dialog action id, so reordering the constants changes the
            // ids.
            return ordinal();
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        /**
         * Takes a byte count and stores it in kilobytes: 2,500,000 bytes with a 1024 unit gives
         * about 2441.4.
         */
        public void setAttachScalesSizeKb(double sizeB) {
            this.scaledSize =  sizeB / sizeUnit;
        }

        @Override
        public String getTag(Context context) {
            return context.getResources().getString(tagResId);
        }

        @Override
        public String toString(Context context) {
            // Formats the stored kilobyte value into the label. Continuing the example, 2441.4
            // exceeds 1024, so it shows as about 2.38 with the megabytes label; with a 1000 unit,
            // 2,500,000 bytes gives 2500 KB, shown as 2.5 megabytes.
            return context.getResources().getString(resId, toUnits(scaledSize), unitLabel(context, scaledSize));
        }

        private String unitLabel(Context context, double sizeKb) {
            // Uses the same threshold as toUnits, so the number and its label always agree. A
            // value exactly equal to the unit stays in kilobytes.
            return context.getString(sizeKb > sizeUnit ? R.string.megobytes : R.string.kilobytes);
        }

        private double toUnits(double sizeKb) {
            return sizeKb > sizeUnit ? sizeKb / sizeUnit : sizeKb;
        }
    }

    /**
     * Base for both the byte-to-kilobyte and the kilobyte-to-megabyte step, chosen once when the
     * class loads.
     */
    private static final double sizeUnit = SdkUtils.useDecimalSizeUnits() ? 1000.0d : 1024.0d;
    private final AttachScalesData scalesData = new AttachScalesData();

    public CalcImageAttachSizes(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> attachEntries) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));

        for (MailAttacheEntry attach : attachEntries) {
            String contentType = attach.getContentType();
            // A null content type, or one without "image", sends the attachment down the
            // pass-through path.
            if (contentType != null && contentType.contains("image")) {
                for (ScaleSize scaleSize : ScaleSize.values()) {
                    // Unwraps a MailAttachEntryWrapper so every level starts from the underlying
                    // entry rather than an already scaled one. Each image thus gets four commands,
                    // one per level.
                    ScaleImageAttachCommand.Params params = new ScaleImageAttachCommand.Params((attach instanceof MailAttachEntryWrapper ? ((MailAttachEntryWrapper)attach).getWrappedEntry() : attach), scaleSize );
                    addCommand(new ScaleImageAttachCommand(context, params));
                }
            } else {
                addCommand(new ProcessNotImageAttachCommand(attach));
            }
        }
    }

    /**
     * Adds the result to its level bucket, then reports the level name, the attachment name and
     * the elapsed milliseconds to analytics.
     */
    private void recordScaleResult(ScaleSize scaleSize, double size, MailAttacheEntry attach, int scrinkedRatio, long timeMs) {
        scalesData.addSize(scaleSize, size, attach, scrinkedRatio);
        MailAppDependencies.analytics(mContext).compressImageState(scaleSize.toString(), attach.getFullName(), timeMs);
    }

    @Override
    public AttachScalesData getResult() {
        synchronized (this) {
            return scalesData;
        }
    }


    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector es) throws JSONException {
        // Taken before the child runs, so the elapsed time covers only this command's execution.
        Date startTime = new Date();
        T result = super.onExecuteCommand(command, es);

        // A null result is returned without touching scalesData, so that attachment is absent from
        // every bucket.
        if (result != null) {
            if (command instanceof ScaleImageAttachCommand) {
                ScaleSize scaleSize = ((ScaleImageAttachCommand.Params)command.getParams()).getScaleSize();
                ScaleImageAttachCommand.Result resultData = (ScaleImageAttachCommand.Result) result;
                double size = resultData.getSize();
                int scrinkedRatio = resultData.getSampleSize();

                recordScaleResult(scaleSize, size, ((ScaleImageAttachCommand.Params)command.getParams()).getAttach(), scrinkedRatio,
                        ( new Date().getTime() - startTime.getTime()) );
            } else if (command instanceof ProcessNotImageAttachCommand) {
                scalesData.addNotImageAttach((MailAttacheEntry) result);
            }
        }
        return result;
    }

    /**
     * Pass-through child that returns its own entry on the computation executor. This lets
     * non-image attachments reach onExecuteCommand the same way scaled images do.
     */
    private static class ProcessNotImageAttachCommand extends Command<MailAttacheEntry, MailAttacheEntry> {

        ProcessNotImageAttachCommand(MailAttacheEntry notImageAttach) {
            super(notImageAttach);
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector es) {
            return es.getExecutor("COMPUTATION");
        }

        @androidx.annotation.Nullable
        @Override
        protected MailAttacheEntry onExecute(ExecutorSelector es) {
            return getParams();
        }
    }

    public static class AttachScalesData implements Serializable {
        private static final long serialVersionUID = -7036934239628052915L;
        /**
         * Pre-filled with all four levels, so a lookup by any ScaleSize finds a bucket.
         */
        Map<ScaleSize , ScaleDimension > mScaleDimensions = new HashMap<ScaleSize, ScaleDimension>(){
            {
                put(ScaleSize.SMALL, new ScaleDimension());
                put(ScaleSize.MEDIUM, new ScaleDimension());
                put(ScaleSize.BIG, new ScaleDimension());
                put(ScaleSize.ACTUAL, new ScaleDimension());
            }
        };

        public boolean isAttachHasScale(ScaleSize scaleSize) {
            return mScaleDimensions.get(scaleSize).isHasScale();
        }

        /**
         * Per-level bucket holding the summed size in bytes, the entries to send at this level,
         * and whether any image was actually reduced.
         */
        private static class ScaleDimension implements Serializable {
            private static final long serialVersionUID = -3906615153781811354L;
            private double mSize;
            private boolean hasScale;
            private List<MailAttacheEntry> mScaleAttachments;

            private ScaleDimension() {
                mScaleAttachments = new ArrayList<MailAttacheEntry>();
            }

            public void addScaleAttachments(MailAttacheEntry entry) {
                mScaleAttachments.add(entry);
            }

            public void addSize(double size) {
                this.mSize += size;
            }

            public List<MailAttacheEntry> getScaleAttachments() {
                return mScaleAttachments;
            }

            public double getSize() {
                return mSize;
            }

            public boolean isHasScale() {
                return hasScale;
            }

            public void setHasScale(boolean hasScale) {
                this.hasScale = hasScale;
            }

        }

        /**
         * Non-image attachments go into every bucket with their original size, so each level's
         * total covers the whole set of attachments.
         */
        public void addNotImageAttach(MailAttacheEntry result) {
            for (ScaleDimension dimension : mScaleDimensions.values()) {
                dimension.addScaleAttachments(result);
                dimension.addSize(result.getSize());
            }
        }

        public void addSize(ScaleSize scaleSize, double size, MailAttacheEntry entry, int scrinkedRatio) {
            final ScaleDimension dimension = mScaleDimensions.get(scaleSize);
            dimension.addSize(size);
            // ACTUAL keeps the original entry. Other levels wrap it with the sample size and the
            // scaled size cast to long, which drops any fraction.
            dimension.addScaleAttachments(scaleSize == ScaleSize.ACTUAL ? entry : new MailAttachEntryWrapper(entry, scrinkedRatio, (long)size));
            // hasScale only moves from false to true. A non-ACTUAL result with a sample size other
            // than 1, for example 2 for MEDIUM, sets it, and later results of 1 do not clear it.
            if (!dimension.isHasScale()) {
                if (scrinkedRatio != 1 && scaleSize != ScaleSize.ACTUAL) {
                    dimension.setHasScale(true);
                }
            }
        }

        public List<MailAttacheEntry> getScaledAttachEntry(ScaleSize scaleSize) {
            return mScaleDimensions.get (scaleSize).getScaleAttachments();
        }

        public double getScaledSize(ScaleSize scaleSize) {
            return mScaleDimensions.get (scaleSize).getSize();
        }

        /**
         * True when at least one level reduced an image; ACTUAL can never set this.
         */
        public boolean hasScaledAttachments() {
            for (ScaleDimension dimension: mScaleDimensions.values()) {
                if (dimension.isHasScale())
                    return true;
            }
            return false;
        }
    }


}
