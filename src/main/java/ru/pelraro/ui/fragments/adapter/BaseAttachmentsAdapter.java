/*
 * Base RecyclerView adapter for a row that mixes ordinary attachments (view type 0) with money
 * attachments (view type 1, any MailAttacheMoney). getItemViewType picks the type from the item's
 * class, and onCreateViewHolder inflates the matching layout and gets the holder from the subclass
 * or from createMoneyViewHolder. onBindViewHolder casts the item back to AttachInformation or
 * AttachMoneyViewModel and hands it to the shared AttachViewBinder or to the subclass's
 * bindMoneyViewHolder. Subclasses decide how attachment holders are built and how money items are
 * bound.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "AccountsAdapter", logLevel = Level.W)
public abstract class BaseAttachmentsAdapter extends RecyclerView.Adapter<AttachViewBinder.BaseAttachThumbnailViewHolder> {

    private static final Log log = Log.getLog(BaseAttachmentsAdapter.class);

    protected final LayoutInflater inflater;

    private final AttachViewBinder attachBinder;

    private final DeleteAttachmentCallback deleteCallback;

    /**
     * Held by reference; CancelMoneyTransactionProcessor writes into this very list through
     * getItems.
     */
    private List<? extends AttachableEntity> items;

    public BaseAttachmentsAdapter(Context context, List<? extends AttachableEntity> items, String login, DeleteAttachmentCallback deleteCallback, AttachLocation attachLocation) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // The image loader is looked up for the given login through Locator and shared by all
        // attachment rows via this one binder.
        attachBinder = new AttachViewBinder(context, createImageLoader(context, login), attachLocation);
        this.deleteCallback = deleteCallback;
    }

    protected abstract AttachViewBinder.BaseAttachThumbnailViewHolder createAttachViewHolder(ViewGroup inflate);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    protected AttachViewBinder.MoneyAttachViewHolder createMoneyViewHolder(ViewGroup inflate) {
        return new AttachViewBinder.MoneyAttachViewHolder(inflate, deleteCallback);
    }

    public List<? extends AttachableEntity> getItems() {
        return items;
    }

    DeleteAttachmentCallback getDeleteCallback() {
        return deleteCallback;
    }

    protected ImageLoader createImageLoader(Context context, String login) {
        return Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(login);
    }

    public AttachableEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for a MailAttacheMoney or a subclass of it, 0 for anything else;
        // onCreateViewHolder and onBindViewHolder handle only these two values.
        return items.get(position) instanceof MailAttacheMoney ? 1 : 0;
    }

    private ViewGroup inflateAttachView(LayoutInflater inflater, ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.attach_item, parent, false);
    }

    private ViewGroup inflateMoneyView(ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.attach_money_item, parent, false);
    }

    protected void bindAttachViewHolder(AttachViewBinder.AttachViewHolder h, AttachInformation attach) {
        attachBinder.bindView(h, attach);
    }

    AttachViewBinder getAttachBinder() {
        return attachBinder;
    }

    abstract void bindMoneyViewHolder(AttachViewBinder.MoneyAttachViewHolder h, AttachMoneyViewModel item);

    @Override
    public void onBindViewHolder(AttachViewBinder.BaseAttachThumbnailViewHolder h, int position) {
        switch (h.getItemViewType()) {
            case 0:
                // The casts require every non-money item to be an AttachInformation and every
                // money item an AttachMoneyViewModel, otherwise a ClassCastException is thrown
                // here.
                bindAttachViewHolder((AttachViewBinder.AttachViewHolder) h, (AttachInformation) items.get(position));
                break;
            case 1:
                bindMoneyViewHolder((AttachViewBinder.MoneyAttachViewHolder) h, (AttachMoneyViewModel) items.get(position));
                break;
            default:
                throw new IllegalArgumentException("wrong type");
        }
    }

    @Override
    public AttachViewBinder.BaseAttachThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttachViewBinder.BaseAttachThumbnailViewHolder h;
        switch (viewType) {
            case 0:
                h = createAttachViewHolder(inflateAttachView(inflater, parent));
                break;
            case 1:
                // The money layout is passed through DeleteButtonDelegate.inflateDeleteButton
                // before the holder is created, and the holder gets the shared deleteCallback.
                h = createMoneyViewHolder(DeleteButtonDelegate.inflateDeleteButton(inflateMoneyView(parent)));
                break;
            default:
                throw new IllegalArgumentException("wrong type");
        }
        // Each freshly created holder has its thumbnail reset before its first bind.
        h.thumbnail.reset();
        return h;
    }

    @Override
    public void onViewRecycled(AttachViewBinder.BaseAttachThumbnailViewHolder holder) {
        super.onViewRecycled(holder);
        // Dropping the drawable on recycle keeps a reused holder from showing the previous item's
        // image.
        holder.thumbnail.setImageDrawable(null);
    }

    public void setItems(List<? extends AttachableEntity> items) {
        // Keeps the new list itself and redraws every row with notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }


    public interface DeleteAttachmentCallback {
        void onDeleteAttachment(int position);
    }

}
