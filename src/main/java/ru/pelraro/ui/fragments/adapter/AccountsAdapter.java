package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

/**
 * The strip of account avatars: each shows the account's avatar, its unread count and, for an
 * account that is signed out, an overlay. The active account is drawn selected. A tap picks the
 * account, a long press copies its login. Child accounts follow their parent.
 */
public class AccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final OnItemClickListenerComposite<MailboxProfile> listener;
    private final ImageLoaderRepository imageLoaderRepository;
    private List<ProfileWrapper> accounts = new ArrayList<>();
    @Nullable
    private String activeLogin;

    public AccountsAdapter(Context context, OnItemClickListenerComposite<MailboxProfile> listener) {
        this.context = context;
        this.listener = listener;
        this.imageLoaderRepository = Locator.from(context).locate(ImageLoaderRepository.class);
    }

    @LayoutRes
    protected int getItemLayoutRes() {
        return R.layout.account_horizontal_list_item;
    }

    /**
     * The avatar and its overlay take the size that AccountsDecorator spaces them by: larger while
     * few accounts fit, smaller once they overflow.
     */
    protected void applyItemLayoutParams(@Nullable ViewGroup.LayoutParams dialogItemContentContainerLayoutParams,
                                         @Nullable ViewGroup.LayoutParams unAuthOverlayContentContainerLayoutParams,
                                         AccountHolder holder) {
        int size = getAvatarSize();
        if (dialogItemContentContainerLayoutParams != null) {
            dialogItemContentContainerLayoutParams.width = size;
            dialogItemContentContainerLayoutParams.height = size;
        }
        if (unAuthOverlayContentContainerLayoutParams != null) {
            unAuthOverlayContentContainerLayoutParams.width = size;
            unAuthOverlayContentContainerLayoutParams.height = size;
        }
    }

    private int getAvatarSize() {
        int limit = context.getResources().getInteger(R.integer.account_avatar_overscroll_limit);
        int count = getItemCount();
        if (count == limit) {
            return context.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_limit);
        } else if (count > limit) {
            return context.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_default);
    }

    /**
     * Keeps the order given, except that each child account is moved right behind its parent.
     */
    protected List<ProfileWrapper> prepareAccounts(List<ProfileWrapper> newAccounts) {
        List<ProfileWrapper> prepared = new ArrayList<>(newAccounts.size());
        List<ProfileWrapper> children = new ArrayList<>();
        for (ProfileWrapper account : newAccounts) {
            if (account.isChild() && hasParent(newAccounts, account)) {
                children.add(account);
            } else {
                prepared.add(account);
            }
        }
        for (ProfileWrapper child : children) {
            int parentIndex = indexOfLogin(prepared, child.getBoundedParentAccountName());
            int insertAt = parentIndex + 1;
            while (insertAt < prepared.size() && prepared.get(insertAt).isChild()) {
                insertAt++;
            }
            prepared.add(insertAt, child);
        }
        return prepared;
    }

    private static boolean hasParent(List<ProfileWrapper> accounts, ProfileWrapper child) {
        return indexOfLogin(accounts, child.getBoundedParentAccountName()) >= 0;
    }

    private static int indexOfLogin(List<ProfileWrapper> accounts, @Nullable String login) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getLogin().equals(login)) {
                return i;
            }
        }
        return -1;
    }

    public List<ProfileWrapper> getAccounts() {
        return accounts;
    }

    protected void setAccounts(List<ProfileWrapper> accounts) {
        this.accounts = accounts;
    }

    @Nullable
    public String getActiveLogin() {
        return activeLogin;
    }

    protected void setActiveLogin(@Nullable String activeLogin) {
        this.activeLogin = activeLogin;
    }

    /**
     * The position of the active account, or -1 when it is not in the list.
     */
    public int getCurrentAccountPosition() {
        return indexOfLogin(accounts, activeLogin);
    }

    public ProfileWrapper getProfileAt(RecyclerView.ViewHolder holder, int position) {
        return accounts.get(position);
    }

    /**
     * A change of counters or of the active account is animated item by item; a change of the
     * accounts themselves redraws the strip.
     */
    public void updateAccounts(List<ProfileWrapper> newAccounts, @Nullable String newActiveLogin, int availableWidth) {
        List<ProfileWrapper> newList = prepareAccounts(newAccounts);
        ProfileDiffCallback callback = new ProfileDiffCallback(accounts, activeLogin, newList, newActiveLogin);
        setActiveLogin(newActiveLogin);
        setAccounts(newList);
        if (callback.canDispatchUpdates()) {
            DiffUtil.calculateDiff(callback, false).dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(), parent, false);
        AccountHolder holder = new AccountHolder(view);
        applyItemLayoutParams(holder.contentContainer.getLayoutParams(), holder.unAuthOverlay.getLayoutParams(), holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccountHolder accountHolder = (AccountHolder) holder;
        ProfileWrapper account = getProfileAt(holder, position);
        View itemView = holder.itemView;
        itemView.setTag(R.id.tag_account_login, account.getLogin());
        itemView.setTag(R.id.tag_account_name, account.getFullName());
        itemView.setSelected(account.getLogin().equals(activeLogin));
        imageLoaderRepository.getImageLoader(account.getLogin())
                .loadAvatar(accountHolder.avatar, account.getFullName(), context, null);
        accountHolder.unAuthOverlay.setVisibility(account.isAuthorized() ? View.GONE : View.VISIBLE);
        long unread = account.getUnreadCounter();
        accountHolder.unreadCounter.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        accountHolder.unreadCounter.setText(String.valueOf(unread));
        itemView.setOnClickListener(v -> listener.onItemClick(account.getProfile(), v));
        itemView.setOnLongClickListener(v -> {
            listener.copyLoginToClipboard(account.getProfile(), v);
            return true;
        });
    }

    public static class AccountHolder extends RecyclerView.ViewHolder {
        final ViewGroup contentContainer;
        final ImageView avatar;
        final View unAuthOverlay;
        final TextView unreadCounter;

        public AccountHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.account_ava_layout);
            avatar = itemView.findViewById(R.id.account_avatar);
            unAuthOverlay = itemView.findViewById(R.id.account_unauth_overlay);
            unreadCounter = itemView.findViewById(R.id.account_unread_counter);
        }
    }

    /**
     * Compares two states of the strip: accounts by login, contents by the wrapper and by whether
     * the account is the active one.
     */
    public static class ProfileDiffCallback extends DiffUtil.Callback {
        private final List<ProfileWrapper> oldAccounts;
        @Nullable
        private final String oldActiveLogin;
        private final List<ProfileWrapper> newAccounts;
        @Nullable
        private final String newActiveLogin;

        public ProfileDiffCallback(List<ProfileWrapper> oldAccounts, @Nullable String oldActiveLogin,
                                   List<ProfileWrapper> newAccounts, @Nullable String newActiveLogin) {
            this.oldAccounts = oldAccounts;
            this.oldActiveLogin = oldActiveLogin;
            this.newAccounts = newAccounts;
            this.newActiveLogin = newActiveLogin;
        }

        /**
         * Item updates can be animated only when the same accounts stand in the same order.
         */
        public boolean canDispatchUpdates() {
            if (oldAccounts.size() != newAccounts.size()) {
                return false;
            }
            for (int i = 0; i < oldAccounts.size(); i++) {
                if (!areItemsTheSame(i, i)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int getOldListSize() {
            return oldAccounts.size();
        }

        @Override
        public int getNewListSize() {
            return newAccounts.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldAccounts.get(oldItemPosition).getLogin().equals(newAccounts.get(newItemPosition).getLogin());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ProfileWrapper oldAccount = oldAccounts.get(oldItemPosition);
            ProfileWrapper newAccount = newAccounts.get(newItemPosition);
            boolean wasActive = oldAccount.getLogin().equals(oldActiveLogin);
            boolean isActive = newAccount.getLogin().equals(newActiveLogin);
            return oldAccount.equals(newAccount) && wasActive == isActive
                    && oldAccount.getUnreadCounter() == newAccount.getUnreadCounter()
                    && oldAccount.isAuthorized() == newAccount.isAuthorized();
        }
    }
}
