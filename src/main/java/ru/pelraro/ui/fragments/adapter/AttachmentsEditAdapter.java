/*
 * Shows attachments while a message is being edited, each item view carrying a delete button wired
 * to the delete callback. Stable ids come from item hash codes, and thumbnails load through the
 * image loader held by the located repository. Money attachments keep their delete button visible
 * regardless of transaction state.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.W, logTag = "AccountsAdapter")
public class AttachmentsEditAdapter extends BaseAttachmentsAdapter {

    public AttachmentsEditAdapter(
            Context context,
            List<? extends AttachableEntity> data,
            String accountMailLogin,
            DeleteAttachmentCallback deleteAttachmentCallback,
            AttachLocation location) {
        super(context, data, accountMailLogin, deleteAttachmentCallback, location);
        // Stable ids let RecyclerView keep each item's view across data changes when the id is
        // unchanged.
        setHasStableIds(true);
    }

    @Override
    void bindMoneyViewHolder(AttachViewBinder.MoneyAttachViewHolder holder, AttachMoneyViewModel item) {
        getAttachBinder().bindMoneyItem(holder, item);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's int hashCode widened to long, so an item keeps its id only as long
        // as its hashCode does not change.
        return getItem(position).hashCode();
    }

    @Override
    protected ImageLoader createImageLoader(Context context, String account) {
        // The account argument is not used; the loader comes from the repository found through the
        // context's Locator.
        ImageLoaderRepository repository = Locator.from(context).locate(ImageLoaderRepository.class);
        return repository.getImageLoader();
    }

    @Override
    protected AttachEditViewHolder createAttachViewHolder(ViewGroup parent) {
        // The item view is inflated by DeleteButtonDelegate and its delete button bound to this
        // adapter's delete callback.
        return new AttachEditViewHolder(DeleteButtonDelegate.inflateDeleteButton(parent), getDeleteCallback());
    }

    public static class AttachEditViewHolder extends AttachViewBinder.AttachViewHolder {

        AttachEditViewHolder(View itemView, DeleteAttachmentCallback callback) {
            super(itemView);
            DeleteButtonDelegate.bindDeleteButton(this, callback);
        }
    }
}
