/*
 * Shared row type for mail lists in which the checkbox slot is an avatar image. It binds selection
 * state onto that image and, on each bind, shows either a fixed conversation drawable or a loaded
 * sender avatar. Access-denied items get a fixed drawable, and recycled rows drop their image.
 * setupListeners must run before any bind or recycle call, because it assigns holder.avatar, which
 * those methods use.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.imageloader.SafeAvatarLoader;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.HighlightedRoundedImageView;

abstract class AbstractAvatarViewType<T extends MailItemViewHolderViews,
        V extends MailThreadItem,
        H extends AvatarHolder<T, V>> extends MailViewType<T, V, H> {

    private final AvatarHelper avatarHelper = new AvatarHelper();

    public AbstractAvatarViewType(Context context,
                                  MailListStateProvider checkBoxProvider,
                                  View.OnClickListener imagePreviewClickListener,
                                  View.OnLongClickListener imagePreviewLongClickListener) {
        super(context, checkBoxProvider, imagePreviewClickListener, imagePreviewLongClickListener);
    }

    @Override
    void bindCheckbox(View parentView, H holder, V item, boolean isFirst) {
        // The checkbox view in these layouts must be a HighlightedRoundedImageView, or this cast
        // throws.
        HighlightedRoundedImageView avatar = (HighlightedRoundedImageView) holder.views.checkboxView;
        boolean selected = getStateProvider().isIdSelected(item.getId().toString());
        // Selectable only when not already selected and the provider allows selection: a selected
        // item is never selectable, and an unselected one is selectable only if canSelect is true.
        boolean enabled = !selected && getStateProvider().canSelect();
        avatar.setSelectable(enabled);
        avatar.setChecked(selected, isFirst);
        // The editable style is only applied here, never removed.
        if (!getStateProvider().isReadOnly()) {
            avatar.applyEditableStyle();
        }
    }

    @Override
    public void bindAccessDenied(View parentView, H holder, V item, int position) {
        super.bindAccessDenied(parentView, holder, item, position);
        holder.avatar.setImageResource(R.drawable.ic_list_access_denied_small);
    }

    public void loadAvatar(H holder, V item) {
        String senderEmail = getAddressEmail(item);
        String sender = getSenderName(item);
        // The loader is picked by the sender's email, and its image size feeds getFirstLetter, so
        // the fallback letter matches the size being loaded.
        SafeAvatarLoader imageCreator = getImageLoader().getAvatarLoader(senderEmail);
        String firstLetter = getAvatarHelper().getFirstLetter(getContext(), sender, senderEmail, imageCreator.getImageSize());
        // The callback wraps holder.avatar, so the loaded bitmap goes into this row's image view.
        imageCreator.loadAvatarToTarget(new BaseBitmapDownloadedCallback(holder.avatar), sender, firstLetter, false, null);
    }

    AvatarHelper getAvatarHelper() {
        return avatarHelper;
    }

    @Override
    public void bindItem(View parentView, H holder, V item, int position) {
        super.bindItem(parentView, holder, item, position);

        // With two or more addresses the row gets the conversation drawable and nothing is loaded;
        // with one or none, the sender avatar is loaded.
        if (getAddressEmails(item).size() > 1) {
            holder.avatar.setImageResource(R.drawable.avatar_conversation);
        } else {
            loadAvatar(holder, item);
        }

    }

    @Override
    public void onViewRecycled(H holder) {
        super.onViewRecycled(holder);
        // Clearing the drawable keeps a recycled row from showing the previous sender's avatar
        // until the next bind sets one.
        holder.avatar.setImageDrawable(null);
    }

    @Override
    public void setupListeners(H holder, View parentView) {
        super.setupListeners(holder, parentView);
        // The avatar is found under the checkbox id, the same view bindCheckbox reads through
        // views.checkboxView, and its frame is set up once per holder.
        holder.avatar = (FramedImageView) parentView.findViewById(R.id.checkbox);
        holder.avatar.initFrame();
    }
}
