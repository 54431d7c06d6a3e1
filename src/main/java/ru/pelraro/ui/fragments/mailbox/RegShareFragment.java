package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

/**
 * Shown on the welcome screen right after a new mailbox is registered: it offers to share the new
 * address, then lets the screen go on with its steps.
 */
public class RegShareFragment extends Fragment {

    /**
     * The screen showing the offer; it removes the fragment and goes on.
     */
    public interface RegShareActivity {
        void finishShare();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reg_share_fragment, container, false);
        String address = getAddress();
        TextView text = view.findViewById(R.id.reg_share_text);
        text.setText(TextUtils.isEmpty(address) ? getString(R.string.reg_share_text_no_address)
                : getString(R.string.reg_share_text, address));
        view.findViewById(R.id.reg_share_button).setOnClickListener(v -> share(address));
        view.findViewById(R.id.reg_share_skip).setOnClickListener(v -> finishShare());
        return view;
    }

    /**
     * The registered address, as the welcome screen was started with it; null without one.
     */
    @Nullable
    private String getAddress() {
        return requireActivity().getIntent().getStringExtra("welcome_screen_account_key");
    }

    private void share(@Nullable String address) {
        String message = TextUtils.isEmpty(address) ? getString(R.string.reg_share_message_no_address)
                : getString(R.string.reg_share_message, address);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, getString(R.string.reg_share_title)));
        finishShare();
    }

    private void finishShare() {
        ((RegShareActivity) requireActivity()).finishShare();
    }
}
