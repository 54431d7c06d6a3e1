package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.imageloader.AvatarSize;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.utils.Locator;

/**
 * Offers the mail accounts already on the device (in the system account manager, of the types
 * and domains the settings name) for sign-in with one tap; accounts the app has already added are
 * left out. Once the user picks an account or another one, the host is told that the suggestion
 * is finished; with nothing to offer the fragment shows nothing.
 */
@AndroidEntryPoint
public class LoginSuggestFragment extends Hilt_LoginSuggestFragment {

    @Inject
    Analytics analytics;

    @Nullable
    private LoginSuggestSettings settings;
    private boolean finished;

    /**
     * Where the suggested accounts come from.
     */
    public interface LoginSuggestSettings {

        List<String> getAccountManagerTypesForSignInSuggests();

        /**
         * The mail domains offered; an empty list offers every domain.
         */
        List<String> getDomainsForSignInSuggests();

        boolean isAccountManagerEnabled();

        boolean isSmartLockEnabled();
    }

    /**
     * The host that supplies the settings when none were applied to the fragment.
     */
    public interface LoginSuggestSettingsSelector {

        @NonNull
        LoginSuggestSettings getSettings();
    }

    /**
     * The host screen: it draws the avatars and goes on once the suggestion is finished.
     */
    public interface LoginSuggestInterface {

        void onLoginSuggestFinished();

        String getScreenName();

        void setDefaultAvatar(ImageView imageView, int size);

        void loadAvatar(ImageView imageView, String url, int size);
    }

    public void setSettings(@Nullable LoginSuggestSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (settings == null && context instanceof LoginSuggestSettingsSelector) {
            settings = ((LoginSuggestSettingsSelector) context).getSettings();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_suggest_fragment, container, false);
        if (finished) {
            view.setVisibility(View.GONE);
            return view;
        }
        List<String> logins = findSuggestedLogins();
        if (logins.isEmpty()) {
            // Nothing to offer: the host goes on with its own steps, so it is not told.
            finished = true;
            view.setVisibility(View.GONE);
            return view;
        }
        String from = getSuggestHost().getScreenName();
        if (logins.size() == 1) {
            analytics.showAccountSuggestSingle(logins.get(0), from);
        } else {
            analytics.showAccountSuggestMultiple(from);
        }
        ViewGroup accountsView = view.findViewById(R.id.login_suggest_accounts);
        for (String login : logins) {
            accountsView.addView(createAccountView(inflater, accountsView, login));
        }
        view.findViewById(R.id.login_suggest_other).setOnClickListener(v -> {
            analytics.sendLoginSuggestFinish("other", null, false);
            finish();
        });
        return view;
    }

    private View createAccountView(LayoutInflater inflater, ViewGroup parent, String login) {
        View item = inflater.inflate(R.layout.login_suggest_item, parent, false);
        ((TextView) item.findViewById(R.id.login_suggest_login)).setText(login);
        ImageView avatar = item.findViewById(R.id.login_suggest_avatar);
        int size = AvatarSize.IMAGE_SIZE_180x180.getSize();
        getSuggestHost().setDefaultAvatar(avatar, size);
        String url = Locator.from(requireContext()).locate(AvatarUrlCreator.class).getAvatarUrl(login, null, size);
        getSuggestHost().loadAvatar(avatar, url, size);
        item.setOnClickListener(v -> onAccountClicked(login));
        return item;
    }

    private void onAccountClicked(String login) {
        analytics.sendLoginSuggestFinish("account", login, true);
        Intent intent = Authenticator.createLoginIntent(requireContext().getPackageName())
                .putExtra("add_account_login", login)
                .putExtra("extra_from", getSuggestHost().getScreenName());
        startActivity(intent);
        finish();
    }

    /**
     * The host hears of the end once; the fragment stays in place but shows nothing more.
     */
    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        getSuggestHost().onLoginSuggestFinished();
    }

    private LoginSuggestInterface getSuggestHost() {
        return (LoginSuggestInterface) requireActivity();
    }

    /**
     * Device accounts of the configured types whose domain is offered, each login once, in the
     * account manager's order.
     */
    private List<String> findSuggestedLogins() {
        List<String> logins = new ArrayList<>();
        if (settings == null || !settings.isAccountManagerEnabled()) {
            return logins;
        }
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(requireContext());
        List<String> domains = settings.getDomainsForSignInSuggests();
        for (String type : settings.getAccountManagerTypesForSignInSuggests()) {
            for (Account account : accountManager.getAccountsByType(type)) {
                String login = account.name;
                if (TextUtils.isEmpty(login) || logins.contains(login)
                        || BaseLoginScreenFragment.isAccountAdded(requireContext(), login)) {
                    continue;
                }
                String domain = DomainUtils.getDomain(login);
                if (domains.isEmpty() || (domain != null && domains.contains(domain.toLowerCase(Locale.ROOT)))) {
                    logins.add(login);
                }
            }
        }
        return logins;
    }
}
