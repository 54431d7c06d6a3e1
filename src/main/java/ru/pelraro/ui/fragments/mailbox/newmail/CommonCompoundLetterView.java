/*
 * A letter view whose bubbles come from a simple layout and move focus to the input when clicked
 * in their normal state. Its bindBubble replaces the parent's entirely: it only shows the display
 * name and keeps the email as the text view's tag, so no avatar is loaded, no invalid state is set
 * and the adapter's exclusions are left unchanged.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vk.qr.R;

public class CommonCompoundLetterView extends CompoundLetterView {
	

	public CommonCompoundLetterView(Context context) {
		super(context);
	}

	public CommonCompoundLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * One listener shared by all bubbles; a click only moves focus to the input field.
	 */
	OnClickListener focusClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			getEditText().requestFocus();
		}
	};

	@Override
	protected void deselectBubble(View bubble) {
		super.deselectBubble(bubble);
		// Set after the parent's deselection, so it replaces any click listener the parent left on
		// the bubble.
		bubble.setOnClickListener(focusClickListener);
	}
	
	@Override
	protected void bindBubble(EmailBubble item, View view) {
		TextView t = (TextView) view.findViewById(R.id.text);
		t.setText(item.displayName);
		t.setTag(item.email);
	}

	@Override
	protected View createBubbleView() {
		// Inflated with no parent, so the layout params come from whoever adds the view.
		return getInflater().inflate(com.my.mail.R.layout.simple_bubble_item, null);
	}
	
	@Override
	protected void resetBubbleView(View bubble) {
		super.resetBubbleView(bubble);
		bubble.setOnClickListener(focusClickListener);
	}

}
