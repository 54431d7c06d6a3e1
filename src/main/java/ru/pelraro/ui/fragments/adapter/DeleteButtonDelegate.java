/*
 * Static helpers that add a delete button to attachment items and wire it up. A click reports the
 * holder's current adapter position to the delete callback. inflateDeleteButton adds the button
 * layout to the item, and bindDeleteButton then sets its drawable, click listener and enlarged
 * touch area.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.uikit.utils.TouchAreaUtil;

class DeleteButtonDelegate {

    private static Drawable createDeleteDrawable(Context context) {
        // Layers are drawn in array order, so the icon sits on top of the background and the
        // focused layer.
        return new LayerDrawable(new Drawable[] {
                context.getDrawable(R.drawable.ic_compose_attach_delete_focused),
                context.getDrawable(R.drawable.ic_compose_attach_delete_bg),
                context.getDrawable(R.drawable.ic_compose_attach_delete)
        });
    }

    public static <T extends RecyclerView.ViewHolder> View bindDeleteButton(T holder, BaseAttachmentsAdapter.DeleteAttachmentCallback callback) {
        ImageButton deleteBtn = (ImageButton) holder.itemView.findViewById(R.id.attachment_delete_btn);
        // The position is read at click time, so it stays correct after items move.
        deleteBtn.setOnClickListener(new DeleteAttachClickListener<>(holder, callback));
        deleteBtn.setImageDrawable(createDeleteDrawable(deleteBtn.getContext()));
        TouchAreaUtil.expandTouchArea(deleteBtn, deleteBtn.getResources().getDimensionPixelSize(R.dimen.attach_delete_expand_tap_area));
        return deleteBtn;
    }

    public static ViewGroup inflateDeleteButton(ViewGroup holder) {
        // Inflating with a root attaches the layout to that root and returns the root itself.
        return (ViewGroup) LayoutInflater.from(holder.getContext()).inflate(R.layout.attach_item_close_button, holder);
    }

    private static class DeleteAttachClickListener<T extends RecyclerView.ViewHolder> implements View.OnClickListener {

        private final T holder;
        private final BaseAttachmentsAdapter.DeleteAttachmentCallback callback;

        public DeleteAttachClickListener(T holder, BaseAttachmentsAdapter.DeleteAttachmentCallback callback) {
            this.holder = holder;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = holder.getAdapterPosition();
            // Clicks during a pending layout or removal give NO_POSITION and are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                callback.onDeleteAttachment(adapterPosition);
            }
        }
    }
}
