/*
 * Persists one row of banner placement settings through ORMLite and carries it between layers as a
 * serializable value. Scalar columns hold positions, spacing, prefetch, close timeout and two
 * flags. mAllowedFolders is stored by enum name, and mBannersContent links to a content row that
 * ORMLite reloads along with the settings. Equality, hashing and the JSON text form look only at
 * seven tuning values, so id, folder rule, refresh time and content never affect them. getCopy and
 * mapFrom duplicate rows field by field, and the nested AllowedFolders enum decides for each
 * folder id whether banners may appear.
 */
package ru.pelraro.data.entities.ad;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;

@DatabaseTable(tableName = AdvertisingSettingsImpl.TABLE_NAME)
@LogConfig(logTag = "AdvertisingSettingsImpl", logLevel = Level.D)
public class AdvertisingSettingsImpl implements AdvertisingSettings, BaseColumns, Identifier<Long>, EntityMapper<AdvertisingSettingsImpl> {

    /**
     * These column names are also the keys of the JSON text built by toString.
     */
    public static final String TABLE_NAME = "advertising_settings";
    public static final String COL_NAME_FIRST_BANNER_POSITION = "first";
    public static final String COL_NAME_INTERVAL = "interval";
    public static final String COL_NAME_ENABLE_FOREGROUND_RELOAD = "reload_enabled";
    public static final String COL_NAME_CLOSE_DURATION = "close_duration";
    public static final String COL_NAME_PREFETCH = "prefetch_before";
    public static final String COL_NAME_MIN_LETTERS_FOR_INJECTION = "min_letters_for_injection";
    public static final String COL_NAME_NEED_BOLD_TITLE = "bold_title";
    public static final String COL_NAME_ALLOWED_FOLDERS = "allowed_folders";
    public static final String COL_NAME_LAST_REFRESH = "last_refresh";
    public static final String COL_NAME_ADVERTISING_CONTENT = "content";
    private static final long serialVersionUID = -1339196153012188821L;
    /**
     * Used only by toString, when building its JSON fails.
     */
    private static final Log LOG = Log.getLog(AdvertisingSettingsImpl.class);
    /**
     * ORMLite generates this on insert. setId unboxes its Long argument, so passing null throws
     * NullPointerException.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    @DatabaseField(columnName = COL_NAME_FIRST_BANNER_POSITION)
    private int mFirstBannerPosition;
    @DatabaseField(columnName = COL_NAME_INTERVAL)
    private int mInterval;
    @DatabaseField(columnName = COL_NAME_NEED_BOLD_TITLE)
    private boolean mNeedBoldTitle;
    @DatabaseField(columnName = COL_NAME_MIN_LETTERS_FOR_INJECTION)
    private int mLetterInjectionMin;
    @DatabaseField(columnName = COL_NAME_CLOSE_DURATION)
    private long mCloseTimeout;
    @DatabaseField(columnName = COL_NAME_PREFETCH)
    private int mPrefetch;
    @DatabaseField(columnName = COL_NAME_ENABLE_FOREGROUND_RELOAD)
    private boolean mForegroundReloadEnabled;
    /**
     * Saved as the constant's name rather than its ordinal, so reordering the constants does not
     * change stored values. Defaults to ALL, which allows every folder.
     */
    @DatabaseField(columnName = COL_NAME_ALLOWED_FOLDERS, dataType = DataType.ENUM_STRING)
    private AllowedFolders mAllowedFolders = AllowedFolders.ALL;
    /**
     * Starts at Long.MAX_VALUE until a refresh time is set, so a fresh object reports the largest
     * possible timestamp.
     */
    @DatabaseField(columnName = COL_NAME_LAST_REFRESH)
    private long mLastRefresh = Long.MAX_VALUE;
    /**
     * Foreign row that ORMLite fetches along with these settings. mapFrom leaves it untouched,
     * while getCopy shares the same instance.
     */
    @DatabaseField(columnName = COL_NAME_ADVERTISING_CONTENT, foreign = true, foreignAutoRefresh = true)
    private BannersContent mBannersContent;

    /**
     * Plain-text fallback for toString when JSON building fails. It lists the id and the same
     * seven values inside brackets.
     */
    private String toStringInternal() {
        final StringBuilder builder = new StringBuilder("AdvertisingSettings [ id : ").append(getId());
        builder.append(", mFirstBannerPosition : ").append(getFirstPosition());
        builder.append(", mInterval : ").append(getInterval());
        builder.append(", mNeedBoldTitle : ").append(needBoldTitle());
        builder.append(", mLetterInjectionMin : ").append(getLetterInjectionMin());
        builder.append(", mCloseTimeout : ").append(getCloseTimeout());
        builder.append(", mPrefetch : ").append(getPrefetchDistance());
        builder.append(", mForegroundReloadEnabled : ").append(isForegroundReloadEnabled());
        builder.append(" ]");
        return builder.toString();
    }

    /**
     * Equality covers first position, interval, letter threshold, close timeout, prefetch, bold
     * title and foreground reload. Id, allowed folders, last refresh and banners content are
     * ignored, so two stored rows with different ids can be equal. The instanceof test also admits
     * subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof AdvertisingSettingsImpl)) return false;
        AdvertisingSettingsImpl that = (AdvertisingSettingsImpl) o;
        if (getFirstPosition() != that.getFirstPosition()) return false;
        if (getInterval() != that.getInterval()) return false;
        if (getLetterInjectionMin() != that.getLetterInjectionMin()) return false;
        if (getCloseTimeout() != that.getCloseTimeout()) return false;
        if (getPrefetchDistance() != that.getPrefetchDistance()) return false;
        if (needBoldTitle() != that.needBoldTitle()) return false;
        return isForegroundReloadEnabled() == that.isForegroundReloadEnabled();
    }

    @Override
    public AllowedFolders getAllowedFolders() {
        return this.mAllowedFolders;
    }

    public BannersContent getBannersContent() {
        return this.mBannersContent;
    }

    public long getCloseTimeout() {
        return this.mCloseTimeout;
    }

    /**
     * Builds a new object through the setters and also copies id and last refresh. The
     * BannersContent reference is shared with this object rather than duplicated, so changes to
     * that content show in both.
     */
    public AdvertisingSettingsImpl getCopy() {
        final AdvertisingSettingsImpl clone = new AdvertisingSettingsImpl();
        clone.setBannersContent(getBannersContent());
        clone.setFirstBannerPosition(getFirstPosition());
        clone.setInterval(getInterval());
        clone.setAllowedFolders(getAllowedFolders());

        clone.setCloseTimeout(getCloseTimeout());
        clone.setNeedBoldTitle(needBoldTitle());
        clone.setPrefetch(getPrefetchDistance());

        clone.setLetterInjectionMin(getLetterInjectionMin());
        clone.setForegroundReloadEnabled(isForegroundReloadEnabled());
        clone.setId(getId());
        clone.setLastRefresh(getLastRefresh());
        return clone;
    }

    @Override
    public int getFirstPosition() {
        return this.mFirstBannerPosition;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public int getInterval() {
        return this.mInterval;
    }

    @Override
    public long getLastRefresh() {
        return this.mLastRefresh;
    }

    @Override
    public int getLetterInjectionMin() {
        return mLetterInjectionMin;
    }

    @Override
    public int getPrefetchDistance() {
        return this.mPrefetch;
    }

    /**
     * Mixes only the seven fields that equals compares, so equal objects always hash alike.
     * Booleans map to 1231 or 1237, and the close timeout is cast to int, which keeps its low 32
     * bits. Example: bold title true gives 1231, then a first position of 3 gives 31*1231+3 =
     * 38164 before the interval is folded in.
     */
    @Override
    public int hashCode() {
        int result = (needBoldTitle() ? 1231 : 1237);
        result = 31 * result + getFirstPosition();
        result = 31 * result + getInterval();
        result = 31 * result + getLetterInjectionMin();
        result = 31 * result + (int) getCloseTimeout();
        result = 31 * result + getPrefetchDistance();
        result = result + (isForegroundReloadEnabled() ? 1231 : 1237);
        return result;
    }

    /**
     * Delegates to the enum rule. Throws NullPointerException if setAllowedFolders was given null.
     */
    @Override
    public boolean isFolderAllowed(long folderId) {
        return this.mAllowedFolders.isFolderAllowed(folderId);
    }

    public boolean isForegroundReloadEnabled() {
        return this.mForegroundReloadEnabled;
    }

    /**
     * Copies every column except the content reference from source into destination and does not
     * use this instance at all. The destination keeps whatever BannersContent it already had.
     */
    @Override
    public void mapFrom(AdvertisingSettingsImpl source, AdvertisingSettingsImpl destination) {
        destination._id = source._id;
        destination.mAllowedFolders = source.mAllowedFolders;
        destination.mCloseTimeout = source.mCloseTimeout;
        destination.mFirstBannerPosition = source.mFirstBannerPosition;
        destination.mForegroundReloadEnabled = source.mForegroundReloadEnabled;
        destination.mInterval = source.mInterval;
        destination.mLastRefresh = source.mLastRefresh;
        destination.mLetterInjectionMin = source.mLetterInjectionMin;
        destination.mNeedBoldTitle = source.mNeedBoldTitle;
        destination.mPrefetch = source.mPrefetch;
    }

    public boolean needBoldTitle() {
        return this.mNeedBoldTitle;
    }

    public void setAllowedFolders(AllowedFolders allowedFolders) {
        this.mAllowedFolders = allowedFolders;
    }

    public void setBannersContent(BannersContent bannersContent) {
        this.mBannersContent = bannersContent;
    }

    public void setCloseTimeout(long closeTimeout) {
        this.mCloseTimeout = closeTimeout;
    }

    public void setFirstBannerPosition(int position) {
        this.mFirstBannerPosition = position;
    }

    public void setForegroundReloadEnabled(boolean foregroundReloadEnabled) {
        this.mForegroundReloadEnabled = foregroundReloadEnabled;
    }

    @Override
    public void setId(Long id) {
        this._id = id;
    }

    public void setInterval(int interval) {
        this.mInterval = interval;
    }

    public void setLastRefresh(long lastRefresh) {
        this.mLastRefresh = lastRefresh;
    }

    public void setLetterInjectionMin(int letterInjectionMin) {
        this.mLetterInjectionMin = letterInjectionMin;
    }

    public void setNeedBoldTitle(boolean needBoldTitle) {
        this.mNeedBoldTitle = needBoldTitle;
    }

    public void setPrefetch(int prefetch) {
        this.mPrefetch = prefetch;
    }

    /**
     * JSON form of the seven tuning values, keyed by column names. On JSONException it logs,
     * prints the stack trace and returns the toStringInternal text instead.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(COL_NAME_FIRST_BANNER_POSITION, getFirstPosition());
            json.put(COL_NAME_INTERVAL, getInterval());
            json.put(COL_NAME_NEED_BOLD_TITLE, needBoldTitle());
            json.put(COL_NAME_MIN_LETTERS_FOR_INJECTION, getLetterInjectionMin());
            json.put(COL_NAME_CLOSE_DURATION, getCloseTimeout());
            json.put(COL_NAME_PREFETCH, getPrefetchDistance());
            json.put(COL_NAME_ENABLE_FOREGROUND_RELOAD, isForegroundReloadEnabled());
        } catch (JSONException e) {
            LOG.d("invalid settings");
            e.printStackTrace();
            return toStringInternal();
        }
        return json.toString();
    }

    /**
     * Rule sets for which folder ids may show banners. Each constant holds an allow list and a
     * deny list.
     */
    public enum AllowedFolders {
        /**
         * Both lists are empty, so every folder id is allowed.
         */
        ALL(new Long[0]),
        /**
         * Only folder id 0 passes, because the allow list is non-empty and holds nothing else.
         */
        INBOXONLY(new Long[]{0L}),
        /**
         * The empty allow list admits any id, and then the ids from notInSearchFolders() are
         * denied.
         */
        EXCEPTSEARCHFOLDERS(new Long[0], VirtualFoldersContainer.notInSearchFolders()),
        /**
         * Denies the same ids as the previous constant plus the sent and drafts folder ids.
         */
        BASICONLY(new Long[0], ArrayUtils.concat(VirtualFoldersContainer.notInSearchFolders(), new Long[]{MailBoxFolder.FOLDER_ID_SENT, MailBoxFolder.FOLDER_ID_DRAFTS}));

        private final List<Long> mFoldersWithBanners;
        private final List<Long> mFoldersWithoutBanners;

        /**
         * Arrays.asList wraps the arrays as fixed-size lists. Omitting the varargs gives an empty
         * deny list.
         */
        AllowedFolders(Long[] foldersWithBanners, Long... foldersWithoutBanners) {
            this.mFoldersWithBanners = Arrays.asList(foldersWithBanners);
            this.mFoldersWithoutBanners = Arrays.asList(foldersWithoutBanners);
        }

        /**
         * The long is boxed to Long, so contains compares by value through Long.equals.
         */
        private boolean isFolderInFoldersWithBanners(long folderId) {
            return mFoldersWithBanners.contains(folderId);
        }

        private boolean isFolderInFoldersWithoutBanners(long folderId) {
            return mFoldersWithoutBanners.contains(folderId);
        }

        // an empty list of folders with banners means every folder may have them
        public boolean isFolderAllowed(long folderId) {
            // The deny list wins over the allow list. Example for INBOXONLY: id 0 is in the allow
            // list and not denied, so the result is true. Id 7 is missing from a non-empty allow
            // list, so the result is false.
            return (isFolderInFoldersWithBanners(folderId) || mFoldersWithBanners.isEmpty()) && !isFolderInFoldersWithoutBanners(folderId);
        }
    }

}
