package ru.pelraro.pin;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * Host of the PIN screens: a background, an optional toolbar, the screen container and the
 * keypad that the current PinFragmentBase reads.
 */
@AndroidEntryPoint
public abstract class PinBaseActivity extends Hilt_PinBaseActivity {

    @Inject
    public PinNavigator pinNavigator;

    @Inject
    public PinDataRepository pinDataRepository;

    private NumPad numPad;

    /**
     * The positive button of the forgot-PIN dialog: the PIN and the accounts' data are dropped and
     * the app starts anew, so a new sign-in is needed.
     */
    public static void onDialogClick(PinBaseActivity activity, DialogInterface dialogInterface, int which) {
        activity.pinNavigator.resetPinAndRestart(activity);
    }

    public static void onDismissDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        numPad = findViewById(R.id.num_pad);
    }

    /**
     * Shows the first PIN screen; after a recreation the fragment manager brings back the last one.
     */
    protected void showFirstFragment(@Nullable Bundle savedInstanceState, PinFragmentBase fragment) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pin_container, fragment, fragment.getFragmentTag())
                    .commit();
        }
    }

    public NumPad getNumPad() {
        return numPad;
    }

    /**
     * A locked keypad takes no digits and drops those already entered.
     */
    public void setInputLocked(boolean locked) {
        numPad.setEnabled(!locked);
        numPad.clear();
    }

    /**
     * The forgot-PIN link of the lockout screen asks before dropping the PIN.
     */
    public void onOverflowLinkClick() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.pin_reset_dialog_message)
                .setPositiveButton(R.string.pin_reset_dialog_confirm, new PinBaseDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, PinBaseDismissDialogListener.INSTANCE)
                .show();
    }
}
