/*
 * Builds the four row view types for search results over `MailMessage` items. Each one uses
 * `SearchMailItemViewHolderViews` and routes sender binding to the shared `bindSender`. Each also
 * runs its base `bindItem` and then adds the folder label through `bindFolder`. The two avatar
 * variants also load the avatar through the base type's image loader. The configuration and
 * `CommonDataManager` are obtained once in the constructor and then shared by every view type the
 * factory creates.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.SearchMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;

public class SearchMailMessageViewTypeFactory implements ViewTypeFactory {
    private final Context context;
    /**
     * Read once in the constructor. `bindSender` asks it for the phishing config on every bind.
     */
    private final Configuration configuration;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ItemClickListener<MailHeaderViewHolder> headerClickListener;
    private final ItemClickListener<MailHeaderViewHolder> headerLongClickListener;
    private final MailListStateProvider listStateProvider;
    private final AccessCallBackHolder accessCallBackHolder;
    /**
     * Used only by `bindFolder`, to look up the folder a message belongs to.
     */
    private final CommonDataManager commonDataManager;

    public SearchMailMessageViewTypeFactory(final Context context, MailListStateProvider listStateProvider,
                                            AccessCallBackHolder accessCallBackHolder,
                                            final View.OnClickListener clickListener,
                                            final View.OnLongClickListener longClickListener,
                                            final ItemClickListener<MailHeaderViewHolder> headerClickListener,
                                            final ItemClickListener<MailHeaderViewHolder> headerLongClickListener) {

        this.context = context;
        // The configuration is fetched while building the factory, so it is available before any
        // row is bound.
        this.configuration = ConfigurationRepository.from(context).getConfiguration();
        this.listStateProvider = listStateProvider;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.headerClickListener = headerClickListener;
        this.headerLongClickListener = headerLongClickListener;
        this.accessCallBackHolder = accessCallBackHolder;
        commonDataManager = CommonDataManager.getInstance(context);
    }

    /**
     * The row shows the raw sender email in the negative text colour only when three things are
     * all true: the message is flagged as maybe phishing, the phishing feature is enabled, and the
     * plate for that message id is not closed. For example, with a flagged message, the feature on
     * and the plate open, the sender line shows the address in the warning colour. After the plate
     * is closed, the next bind shows `getDisplayName` in the normal colour. Both branches set text
     * and colour, so a reused holder never keeps the previous row's styling.
     */
    private void bindSender(MailHeaderViewHolder holder, MailMessage item) {
        String from = getDisplayName(item);

        TextView senderView = holder.views.senderView;
        boolean phishingFeatureEnabled = configuration.getPhishingConfig().isEnabled();
        // Checked per message id, so closing the plate for one message does not affect the others.
        boolean isPlateClosed = PhishingProvider.isPlateClosed(context, item.getMailMessageId());
        if (item.isMaybePhishing() && phishingFeatureEnabled && !isPlateClosed) {
            senderView.setText(item.getParsedFrom().getEmail());
            senderView.setTextColor(MaterialColors.getColor(senderView, R.attr.vkuiColorTextNegative));
        } else {
            senderView.setText(from);
            senderView.setTextColor(context.getResources().getColor(R.color.text));
        }
    }

    /**
     * The loader is looked up by the sender's email, and the bitmap is delivered into
     * `holder.avatar` through `BaseBitmapDownloadedCallback`. The sender name is passed along, and
     * the remaining arguments are null or false.
     */
    private void loadAvatar(ImageLoaderRepository repository, final AvatarHolder holder, final MailMessage message) {
        repository
                .getAvatarLoader(message.getParsedFrom().getEmail())
                .loadAvatarToTarget(new BaseBitmapDownloadedCallback(holder.avatar),
                        message.getParsedFrom().getName(), null, false, null);
    }

    /**
     * The folder is resolved from the message's folder id through the folders manager, using the
     * access callback holder. The label is shown only when a folder is found and its plain name is
     * non-empty, and the shown text comes from `getName(context)`. A null folder or an empty name
     * hides the view. Both branches set visibility, so reused holders stay correct.
     */
    private void bindFolder(MailHeaderViewHolder<SearchMailItemViewHolderViews, MailMessage> holder, MailMessage message) {
        MailBoxFolder folder = commonDataManager.getFoldersManager().findFolder(accessCallBackHolder, message.getFolderId());
        if (folder != null && !TextUtils.isEmpty(folder.getName())) {
            holder.views.folderView.setVisibility(View.VISIBLE);
            holder.views.folderView.setText(folder.getName(context));
        } else {
            holder.views.folderView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the sender label in order: author, then name with email, then email alone. For
     * example, with an empty author, name "N" and email "e", the result is "N <e>". With an empty
     * author and an empty name, it is just "e".
     */
    private String getDisplayName(MailMessage item) {
        if (!TextUtils.isEmpty(item.getAuthor())) {
            return item.getAuthor();
        } else if (!TextUtils.isEmpty(item.getParsedFrom().getName())) {
            return item.getParsedFrom().getName() + " <" + item.getParsedFrom().getEmail() + '>';
        } else {
            return item.getParsedFrom().getEmail();
        }
    }


    @Override
    public ItemViewType createSimpleViewType() {
        // The generic arguments tie this view type to the search views and `MailMessage`, which is
        // what lets `bindFolder` reach `folderView`.
        return new SimpleViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener, headerClickListener, headerLongClickListener) {
            @Override
            public void bindSender(MailHeaderViewHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.bindSender(holder, item);
            }

            @Override
            public void bindItem(View view, MailHeaderViewHolder<SearchMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                // The base binding runs first, then the folder label is set on the same holder.
                // All four variants follow this order.
                super.bindItem(view, holder, item, position);
                SearchMailMessageViewTypeFactory.this.bindFolder(holder, item);
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // Search rows need these views because they carry the `folderView` that `bindFolder`
        // writes to.
        return new SearchMailItemViewHolderViews(parent);
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        // The avatar-only variant adds avatar loading on top of the sender and folder overrides.
        return new AvatarNotSnippetViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener, headerClickListener, headerLongClickListener) {

            @Override
            public void bindSender(AvatarHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.bindSender(holder, item);
            }

            @Override
            public void loadAvatar(AvatarHolder holder, MailMessage item) {
                // `getImageLoader()` comes from the base view type, and the shared helper does the
                // actual loading.
                SearchMailMessageViewTypeFactory.this.loadAvatar(getImageLoader(), holder, item);
            }

            @Override
            public void bindItem(View view, AvatarHolder<SearchMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                super.bindItem(view, holder, item, position);
                SearchMailMessageViewTypeFactory.this.bindFolder(holder, item);
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        // Avatar-with-snippet variant, with the same three overrides as the avatar-only one.
        return new AvatarSnippetViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener, headerClickListener, headerLongClickListener) {
            @Override
            public void bindSender(SnippetAvatarHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.bindSender(holder, item);

            }

            @Override
            public void loadAvatar(SnippetAvatarHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.loadAvatar(getImageLoader(), holder, item);
            }

            @Override
            public void bindItem(View view, SnippetAvatarHolder<SearchMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                super.bindItem(view, holder, item, position);
                SearchMailMessageViewTypeFactory.this.bindFolder(holder, item);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // The snippet-only variant has no avatar, so only the sender and folder binding are
        // overridden.
        return new SnippetNotAvatarViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, clickListener, longClickListener, headerClickListener, headerLongClickListener) {
            @Override
            public void bindSender(SnippetHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.bindSender(holder, item);
            }

            @Override
            public void bindItem(View view, SnippetHolder<SearchMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                super.bindItem(view, holder, item, position);
                SearchMailMessageViewTypeFactory.this.bindFolder(holder, item);
            }
        };
    }
}
