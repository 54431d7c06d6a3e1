/*
 * Above a threshold dimension, the offered width is replaced by an EXACTLY spec at the footer card
 * width; at or below the threshold, both specs pass through unchanged. For example, with an
 * offered 1200 px and a threshold of 800 px the layout measures at the card width, while at 700 px
 * it keeps the original spec.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.my.mail.R;

/**
 * Linear layout that limits its width to the footer card width on wide screens.
 */
public class BoundedLinearLayout extends LinearLayout {

	public BoundedLinearLayout(Context context) {
		super(context);
	}

	public BoundedLinearLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the size part of the spec is read, so the spec's mode plays no part in choosing the
		// branch.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int targetWidth = getContext().getResources().getDimensionPixelSize(R.dimen.max_screen_width_for_match_parent_footer);
		if (width > targetWidth) {
			int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.footer_card_width);
			super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
