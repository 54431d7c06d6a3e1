/*
 * Drives EditableLetterView through a minimal String subclass in which each bubble is a TextView
 * showing the string itself. The tests expect the edit field to stay at child 0 with the bubbles
 * after it. They also expect a repeated address to add no second bubble, and removing the last
 * bubble to leave the earlier ones.
 */
package ru.pelraro.view.letterview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditableLetterViewTest {

    /**
     * Plain TextView bubbles let containsBubble compare by text and let the assertions read a
     * bubble's address back.
     */
    private static class AddressView extends EditableLetterView<String> {
        AddressView(Context context) {
            super(context);
        }

        @Override
        protected void bindBubble(String object, View bubbleView) {
            ((TextView) bubbleView).setText(object);
        }

        @Override
        protected View createBubbleView() {
            return new TextView(getContext());
        }

        @Override
        public boolean containsBubble(@NotNull String item) {
            // The scan starts at getFirstBubbleIndex(), so the edit field is skipped. Being a
            // TextView itself, it would otherwise match when its typed text equals the item.
            for (int i = getFirstBubbleIndex(); i < getChildCount(); i++) {
                // contentEquals compares with the CharSequence that getText() returns, which need
                // not be a String.
                if (item.contentEquals(((TextView) getChildAt(i)).getText())) {
                    return true;
                }
            }
            return false;
        }

        @NotNull
        @Override
        public String parseBubble(String unwrappedText) {
            return unwrappedText;
        }
    }

    @Test
    public void anAddressGetsOneBubbleAfterTheField() {
        Context context = RuntimeEnvironment.getApplication();
        AddressView view = new AddressView(context);
        // The field is set before any bubble is added, and the assertions below expect it to stay
        // at index 0.
        view.setEditText(new EditText(context));

        view.addBubble("a@example.com");
        view.addBubble("b@example.com");
        // This repeats the first address. With a count of 2 and "b" still last, the repeat is
        // expected to be dropped, not moved to the end.
        view.addBubble("a@example.com");

        assertEquals(2, view.getBubbleCount());
        assertEquals("b@example.com", ((TextView) view.getLastBubble()).getText().toString());
        // The edit field is expected to be refused as a removal target.
        assertFalse(view.canRemoveChildAt(view.indexOfChild(view.getEditText())));
        assertSame(view.getEditText(), view.getChildAt(0));
    }

    @Test
    public void removingTheLastBubbleKeepsTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        AddressView view = new AddressView(context);
        view.setEditText(new EditText(context));
        view.addBubble("a@example.com");
        view.addBubble("b@example.com");

        // Removes by view, not by index; the earlier bubble must keep its place and text.
        view.removeBubble(view.getLastBubble());

        assertEquals(1, view.getBubbleCount());
        assertEquals("a@example.com", ((TextView) view.getLastBubble()).getText().toString());
    }
}
