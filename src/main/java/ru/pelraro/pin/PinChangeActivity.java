package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.pin.background.BackgroundSetter;
import ru.pelraro.uikit.reporter.ErrorReporter;

/**
 * PIN setup ("action_set_pin") or a check of the current PIN ("action_validate_pin") started from
 * the settings; the caller gets RESULT_OK when the step succeeded. The toolbar shows the title
 * passed under "pin_change_extra_key_title" and its back arrow cancels.
 */
@AndroidEntryPoint
public class PinChangeActivity extends Hilt_PinChangeActivity {

    @Inject
    public BackgroundSetter backgroundSetter;

    @Inject
    public ErrorReporter errorReporter;

    /**
     * The toolbar sits under the status bar: its top padding follows the window's top inset.
     */
    public static WindowInsets applyToolbarInsets(Toolbar toolbar, View view, WindowInsets insets) {
        toolbar.setPadding(toolbar.getPaddingLeft(), insets.getSystemWindowInsetTop(),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        return insets;
    }

    public static void onViewClick(PinChangeActivity activity, View view) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backgroundSetter.setBackground(findViewById(R.id.pin_background));
        Toolbar toolbar = findViewById(R.id.pin_toolbar);
        int titleResId = getIntent().getIntExtra("pin_change_extra_key_title", 0);
        if (titleResId != 0) {
            toolbar.setTitle(titleResId);
        }
        toolbar.setNavigationOnClickListener(new PinChangeClickListener(this));
        findViewById(android.R.id.content).setOnApplyWindowInsetsListener(new PinChangeInsetsListener(toolbar));
        PinFragmentBase first = "action_validate_pin".equals(getIntent().getAction())
                ? new PinValidateFragmentFactory(pinDataRepository).createFragment()
                : new SetPinFragment();
        showFirstFragment(savedInstanceState, first);
    }
}
