/*
 * Binds metathread rows. The holder renders the thread and its selection follows the provider's
 * selected ids. An analytics event for the thread's folder is sent when the hash storage accepts
 * the current hash. The divider follows the configuration's pin-lock flag. Access-denied binding,
 * recycling and listener setup do nothing here.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.utils.datastructures.HashStorage;

public abstract class MetaThreadItemViewType extends ItemViewType<BaseViewHolder, Object, MetaThread>{

    private final MailListStateProvider stateProvider;
    private final Context context;
    /**
     * Keyed by folder id and holding a thread hash, so it limits how often the shown event is sent
     * for each folder.
     */
    private final HashStorage<Long> shownFolderHashes = new HashStorage<>();
    private final boolean showDivider;

    public MetaThreadItemViewType(@NonNull Context context, @NonNull MailListStateProvider stateProvider){

        this.stateProvider = stateProvider;
        this.context = context;
        showDivider = ConfigurationRepository.from(context).getConfiguration().isPinLockEnabled();
    }

    @Override
    public void onViewRecycled(BaseViewHolder baseViewHolder) {}

    @Override
    public void bindAccessDenied(View clickableView, BaseViewHolder holder, MetaThread item, int selectionPosition) { }

    protected void bindDivider(BaseViewHolder holder) {
        View divider = holder.contentView.findViewById(R.id.divider);
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItem(View clickableView, BaseViewHolder holder, MetaThread op, int selectionPosition) {
        holder.bindData(op);
        holder.setItemSelected(stateProvider.isIdSelected(op.getId().toString()));
        // The event fires only when putIfHasNotEqualHash returns true for this folder id and the
        // thread's hashCode.
        if(shownFolderHashes.putIfHasNotEqualHash(op.getFolderId(), op.hashCode())){
            MailAppDependencies.analytics(getContext()).onMetaThreadShown(op.getFolderId());
        }
        bindDivider(holder);
    }

    @Override
    public void setupListeners(BaseViewHolder holder, View view) { }

    public Context getContext() {
        return context;
    }

}
