/*
 * Robolectric test that places a plain-text clip holding a U+00AD soft hyphen on the application's
 * clipboard, calls the listener's clip-change callback by hand, and reads back the first clip item
 * to check that the character is gone.
 */
package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Text copied from a letter reaches the clipboard without the letter's soft hyphens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoveSoftHyphensListenerTest {

    @Test
    public void copiedTextLosesSoftHyphens() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("letter", "hyphen\u00ADated word"));

        // Calling the callback directly, rather than registering the listener, makes the rewrite
        // happen synchronously before the assertion.
        new RemoveSoftHyphensListener(clipboard).onPrimaryClipChanged();

        assertEquals("hyphenated word", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
