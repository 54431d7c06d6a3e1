package ru.pelraro.miniapp.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.miniapp.R;
import ru.pelraro.miniapp.presentation.VkMiniappsAuthView;

/**
 * The screens of the VK mini apps for a mail account ("account_login"): a progress while the
 * account's VK sign-in is checked, then the screen's content, or a note that the account has no
 * VK sign-in for mini apps.
 */
public abstract class AbstractVkMiniAppsActivity extends AppCompatActivity implements VkMiniappsAuthView {

    public static final String EXTRA_ACCOUNT_LOGIN = "account_login";

    private ProgressBar progress;
    private TextView note;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(getContentId());
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        note = new TextView(this);
        note.setGravity(Gravity.CENTER);
        note.setVisibility(View.GONE);
        frame.addView(note, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(this);
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);
    }

    /** The mail account the screen is for; null when the caller gave none. */
    @Nullable
    protected String getLogin() {
        return getIntent().getStringExtra(EXTRA_ACCOUNT_LOGIN);
    }

    @IdRes
    protected int getContentId() {
        return R.id.miniapp_content;
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showUnauthorized() {
        hideProgress();
        note.setText(R.string.miniapp_unauthorized);
        note.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(@StringRes int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }
}
