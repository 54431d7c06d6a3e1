package ru.pelraro.miniapp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vk.superapp.api.dto.app.WebApiApplication;
import com.vk.superapp.browser.ui.VkBrowserActivity;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.miniapp.presentation.MiniappViewModel;

/**
 * Opens the configured mini app for a mail account: once the account's VK sign-in is there, the
 * app (or its page) runs in the VK browser and this screen ends.
 */
@AndroidEntryPoint
public class MiniappActivity extends Hilt_MiniappActivity implements MiniappViewModel.View {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String login = getLogin();
        if (login == null) {
            finish();
            return;
        }
        new ViewModelObtainer(this, this, null).obtainViewModelWithData(MiniappViewModel.class, this, login);
    }

    @Override
    public void openApp(WebApiApplication app, String url) {
        VkBrowserActivity.Companion.startWithApp(this, app, url);
        finish();
    }

    @Override
    public void openUrl(String url) {
        VkBrowserActivity.Companion.startWithVkUi(this, url);
        finish();
    }
}
