package ru.pelraro.ui.auth.qr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.my.mail.R;

import kotlin.UninitializedPropertyAccessException;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.qr.popup.QrExpiredPopup;
import ru.pelraro.ui.auth.qr.popup.QrNetworkErrorPopup;
import ru.pelraro.ui.auth.qr.popup.QrNoAccountsPopup;
import ru.pelraro.ui.auth.qr.popup.QrWebLoginSuccessPopup;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.settings.ChooseAccountActivity;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Assertions;

/**
 * Opens for a scanned QR link of the web sign-in: the presenter checks the link, this screen lets
 * the user pick the signed-in account (the account chooser confirms it in a popup and answers
 * with "account_login"), and the pop-ups tell how it went over the app's screen.
 */
public class QrWebLoginActivity extends AppCompatActivity implements QrWebLoginPresenter.View {

    private static final int REQUEST_CHOOSE_ACCOUNT = 1;

    private QrWebLoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_web_login_activity);
        presenter = new QrWebLoginPresenterImpl(getApplicationContext(), this);
        if (savedInstanceState == null) {
            presenter.onIntentReceived(getIntent());
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_ACCOUNT) {
            return;
        }
        String login = data != null ? data.getStringExtra("account_login") : null;
        if (resultCode == RESULT_OK && login != null) {
            try {
                presenter.onAccountSelected(login);
            } catch (UninitializedPropertyAccessException e) {
                // The link named no token to confirm: nothing is signed in.
                Asserter asserter = Assertions.createFor(this, "QrWebLogin");
                asserter.reportError("QR web login without a token", e, new QrWebLoginDescription(this, e));
                dismiss();
            }
        } else {
            presenter.onChooseAccountClosed();
            dismiss();
        }
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void openScreen(@NonNull Screen screen) {
        Intent intent;
        if (screen instanceof Screen.MailPortal) {
            intent = new Intent(this, MailPortalActivity.class);
        } else if (screen instanceof Screen.SlideStack) {
            intent = new Intent(this, SlideStackActivity.class);
        } else {
            intent = new Intent("ru.pelraro.auth.LOGIN").setPackage(getPackageName());
        }
        startActivity(intent);
    }

    @Override
    public void showError(@NonNull Screen screen) {
        openScreen(screen);
        LeelooPopupDialog.show(this, QrNetworkErrorPopup.create());
    }

    @Override
    public void showExpired(@NonNull Screen screen) {
        openScreen(screen);
        LeelooPopupDialog.show(this, QrExpiredPopup.create());
    }

    @Override
    public void showChooseAccount(@NonNull String page, @NonNull String step) {
        Intent intent = new Intent(this, ChooseAccountActivity.class)
                .putExtra(getString(R.string.extra_action), ChooseAccountActivity.Action.QR.name())
                .putExtra("extra_page", page)
                .putExtra("step", step)
                // A single account is listed too: the choice is confirmed in a popup over the list.
                .putExtra("allow_single_choose", true);
        startActivityForResult(intent, REQUEST_CHOOSE_ACCOUNT);
    }

    @Override
    public void showNoAccountsPopup() {
        hideProgress();
        LeelooPopupDialog.show(this, QrNoAccountsPopup.create());
    }

    @Override
    public void openInBrowser(@NonNull String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void showLoginSuccess(@NonNull String login) {
        hideProgress();
        LeelooPopupDialog.show(this, QrWebLoginSuccessPopup.createInstance(login));
    }

    /**
     * What the asserter gets with a sign-in that failed on a missing property: the error and the
     * link the screen opened for.
     */
    public static void describeUninitializedProperty(QrWebLoginActivity activity, UninitializedPropertyAccessException exception,
                                                     Asserter.Description.Visitor visitor) {
        visitor.addLine(String.valueOf(exception.getMessage()));
        visitor.addProperty("link", String.valueOf(activity.getIntent().getData()));
    }
}
