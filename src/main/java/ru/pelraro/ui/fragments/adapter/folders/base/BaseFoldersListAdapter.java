/*
 * Adapts a list of mail folder entries to ListView rows: each row is inflated once from a fixed
 * layout, and a holder is cached in the view's tag, so recycled rows skip view lookups. Binding
 * fills the holder with the folder, indents the icon by nesting depth, sets the icon and title,
 * and tags the row with a string naming the folder kind. Subclasses supply createHolder and may
 * override bindItem, populateHolder or getFolderIcon. setItems swaps the whole list and notifies;
 * setNestingLevel only affects rows bound after it is called.
 */
package ru.pelraro.ui.fragments.adapter.folders.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.ui.fragments.adapter.folders.FoldersUtilsKt;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;

/**
 * T is the folder entry type shown in each row; H is the holder subclass made by createHolder and
 * cached on each row view.
 */
@Deprecated
@LogConfig(logTag = "BaseFoldersListAdapter", logLevel = Level.V)
public abstract class BaseFoldersListAdapter<T extends MailBoxFolderEntry, H extends BaseFoldersListAdapter.Holder> extends BaseAdapter {
    private final Context context;
    private final int layoutResId;
    private final LayoutInflater inflater;
    /**
     * Replaced by reference in setItems, not copied, so the caller's list becomes the adapter's
     * backing data; starts as an empty list so getCount is 0 before any setItems.
     */
    private List<T> items;
    
    /**
     * Base depth for indentation, passed with each item's own nesting level to getFolderPadding;
     * starts at 1.
     */
    private int nestingLevel = 1;

    public BaseFoldersListAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<T>();
        layoutResId = layoutId;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @SuppressWarnings({"UnnecessaryBoxing"})
    @Override
    public long getItemId(int position) {
        // Positions at or past the end yield -1 instead of the exception getItem would throw.
        if (position < items.size()) {
            return getItem(position).getId();
        }
        return -1;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    protected int getFolderIcon(T account) {
        return FoldersUtilsKt.getFolderIcon(account);
    }

    protected abstract H createHolder(View parent);

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final T item = getItem(position);
        if (item != null) {
            if(convertView == null) {
                // Inflated with no parent view; the result is what gets cached and recycled.
                convertView = inflater.inflate(layoutResId, null);
            }
            // A recycled row already carries its holder in the default tag, so createHolder and
            // the two findViewById calls run once per row view, not once per bind.
            H holder = (H) convertView.getTag();
            if (holder == null) {
                holder = createHolder(convertView);
                // The layout must contain left_icon and text views; populateHolder writes to both
                // without null checks.
                holder.icon = (ImageView) convertView.findViewById(R.id.left_icon);
                holder.title = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
                bindItem(item, convertView, position, holder);
        }
            
        // The position is stored under a separate tag key and refreshed on every call, because a
        // recycled row moves to new positions.
        convertView.setTag(R.id.folder_list, Integer.valueOf(position));
        return convertView;

    }

    protected void bindItem(@NonNull T item, final View convertView, int position, final H holder) {
        populateHolder(item, convertView, position, holder);
    }

    /**
     * Runs on every bind, so each holder field and the row's folder tag are overwritten for the
     * new item.
     */
    protected void populateHolder(@NonNull T item, View convertView, int position, H holder) {


        holder.folder = item;
        setFolderTag(item, convertView);
        log.v(new LogBuilder("Folder set.")
                .addString("name", holder.folder.getName())
                .addBool("isSubfolder", holder.folder.hasParent())
                .build());
        // Padding depends on both the adapter's base level and the item's own level; the icon gets
        // only left padding.
        int padding = FoldersUtilsKt.getFolderPadding(convertView.getResources(), nestingLevel, item.getNestingLevel());
        holder.icon.setPadding(padding, 0, 0, 0);
        holder.icon.setImageResource(getFolderIcon(item));
        holder.title.setText(holder.folder.getName(getContext()));
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    /**
     * Checks run in this order and the first match wins, so an entry matching several checks gets
     * the earliest tag; anything matching none is tagged as a usual folder.
     */
    protected void setFolderTag(T item, View convertView) {
        if (ContextualMailBoxFolder.isIncoming(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_inbox_folder));
        } else if (ContextualMailBoxFolder.isDraft(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_drafts_folder));
        } else if (ContextualMailBoxFolder.isSent(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_sent_folder));
        } else if (ContextualMailBoxFolder.isSpam(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_spam_folder));
        } else if (ContextualMailBoxFolder.isTrash(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_trash_folder));
        } else if (ContextualMailBoxFolder.isOnCheck(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_on_check_folder));
        } else if (ContextualMailBoxFolder.isKidsTrash(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_kids_trash_folder));
        } else if (ContextualMailBoxFolder.isAllMail(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_all_mail_folder));
        } else if (ContextualMailBoxFolder.isVirtualFlagged(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_flagged_folder));
        } else if (ContextualMailBoxFolder.isVirtualUnread(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_unread_folder));
        } else if (ContextualMailBoxFolder.isVirtualWithAttachments(item)) {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_with_attachments_folder));
        } else {
            convertView.setTag(R.id.folder_tag_key, context.getString(R.string.tag_usual_folder));
        }
    }

    public void setNestingLevel(int nestingLevel) {
        this.nestingLevel = nestingLevel;
    }

    /**
     * Fields are package-private and filled by getView and populateHolder; folder is reassigned on
     * each bind.
     */
    public static class Holder {
        MailBoxFolderEntry folder;
        ImageView icon;
        TextView title;
    }

    private static final Log log = Log.getLog(BaseFoldersListAdapter.class);
}
