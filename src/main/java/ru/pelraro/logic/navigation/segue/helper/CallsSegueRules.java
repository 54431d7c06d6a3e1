package ru.pelraro.logic.navigation.segue.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import ru.pelraro.config.ConfigurationRepository;

/**
 * A link to a call opens only while the remote configuration offers calls; the call screen gets
 * the link itself as the intent's data.
 */
public class CallsSegueRules implements SegueRules {

    @NonNull
    private final Context context;

    public CallsSegueRules(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public boolean isAllowed() {
        return ConfigurationRepository.from(context).getConfiguration().getCallsConfig().isEnabled();
    }

    @Override
    public void applyTo(@NonNull Intent intent, @NonNull String url) {
        intent.setData(Uri.parse(url));
    }
}
