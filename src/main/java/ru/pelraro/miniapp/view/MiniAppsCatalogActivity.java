/*
 * Opens the VK mini apps catalog for a mail account. The login comes as an intent extra and is
 * handed to the catalog view model. Once the view is told the account is authorized, the catalog
 * fragment goes into the content frame. Without a login the screen closes at once.
 */
package ru.pelraro.miniapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vk.superapp.apps.redesignv2.categories.VKAppsCatalogCategoriesFragment;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;

/**
 * The catalog of VK mini apps for a mail account, shown once the account's VK sign-in is there.
 */
@AndroidEntryPoint
public class MiniAppsCatalogActivity extends Hilt_MiniAppsCatalogActivity implements MiniAppsCatalogViewModel.View {

    @Inject
    TimeSpentSessionTracker timeSpentSessionTracker;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when the Context is not an activity, such as the
     * application, so the flag is added only then.
     */
    public static void start(Context context, @Nullable String login) {
        Intent intent = new Intent(context, MiniAppsCatalogActivity.class).putExtra(EXTRA_ACCOUNT_LOGIN, login);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String login = getLogin();
        if (login == null) {
            finish();
            return;
        }
        new ViewModelObtainer(this, this, null).obtainViewModelWithData(MiniAppsCatalogViewModel.class, this, login);
    }

    @Override
    public void showAuthorized() {
        hideProgress();
        // After recreation the fragment manager restores the catalog itself, and a second
        // showAuthorized must not stack another one. So the fragment is added only when the
        // content frame holds none.
        if (getSupportFragmentManager().findFragmentById(getContentId()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(getContentId(), new VKAppsCatalogCategoriesFragment())
                    .commit();
        }
    }
}
