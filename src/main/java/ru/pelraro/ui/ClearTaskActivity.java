package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started with the task-clearing flags, it replaces the whole task and ends at once, so the app
 * leaves the screen (used to exit when the PIN check is abandoned).
 */
public class ClearTaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
